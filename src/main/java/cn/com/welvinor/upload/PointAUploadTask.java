/*
 * Sends one point A record on whatever thread runs it, using the owner's context to check the
 * network and to send. Nothing is stored or retried. If there is no network, the send fails or an
 * exception occurs, the record is only logged and dropped.
 */
package cn.com.welvinor.upload;

import cn.com.welvinor.upload.util.UploadUtil;
import cn.com.welvinor.upload.model.UploadData;

/**
 * A点数据发送
 */
final class PointAUploadTask
        implements
            Runnable {

    private final UploadData data;

    private UploadManager owner;

    PointAUploadTask(UploadManager owner, UploadData data) {
        this.owner = owner;

        this.data = data;
    }

    @Override
    public final void run() {
        // The catch keeps any exception from the network check or sendData from leaving run.
        try {
            // 判断网络是否可用
            if (!UploadUtil.isNetworkAvailable(owner.context)) {
                /**
                 * 网络不可用，丢弃数据
                 */
                UploadUtil.log("IRVideo", "A点发送数据网络不畅通！");
            } else {
                // A checkResult value of 0 counts as failure, and any other value counts as
                // success.
                if (UploadUtil.checkResult(UploadUtil.sendData(owner.context, data)) == 0) {
                    /**
                     * 发送失败，丢弃数据
                     */
                    UploadUtil.log("IRVideo", "A点数据发送失败！");
                } else {
                    /**
                     * 发送成功
                     */
                    UploadUtil.log("IRVideo", "A点数据发送成功！");
                }
            }
        } catch (Exception e) {
            UploadUtil.log("IRVideo", "A点数据发送异常！");
            e.printStackTrace();
        }
    }
}
