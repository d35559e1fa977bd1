/*
 * Sends one point B record the same way as the point A task. On success it also removes that
 * record through the owner's deleteUndeliveredData. If there is no network, the result is 0 or an
 * exception occurs, nothing is deleted, so the stored record stays.
 */
package cn.com.welvinor.upload;

import cn.com.welvinor.upload.util.UploadUtil;
import cn.com.welvinor.upload.model.UploadData;

/**
 * B点数据发送，成功后删除已保存的该数据
 */
final class PointBUploadTask
        implements
            Runnable {

    private final UploadData data;

    private UploadManager owner;

    PointBUploadTask(UploadManager owner, UploadData data) {
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void run() {
        try {
            // 判断网络是否可用
            if (!UploadUtil.isNetworkAvailable(owner.context)) {
                /**
                 * 网络不可用，丢弃数据
                 */
                UploadUtil.log("IRVideo", "B点发送数据网络不畅通！");
            } else {
                // A checkResult value of 0 means failure, and any other value is success.
                if (UploadUtil.checkResult(UploadUtil.sendData(owner.context, data)) == 0) {
                    /**
                     * 发送失败，丢弃数据
                     */
                    UploadUtil.log("IRVideo", "B点数据发送失败！");
                } else {
                    /**
                     * 发送成功，删除已保存的该数据
                     */
                    owner.deleteUndeliveredData(data);
                    // This is logged only after the delete returns. If the delete throws, the
                    // catch logs a send exception instead, even though the send succeeded.
                    UploadUtil.log("IRVideo", "B点数据发送成功！");
                }

            }
        } catch (Exception e) {
            UploadUtil.log("IRVideo", "B点数据发送异常！");
            e.printStackTrace();

        }
    }
}
