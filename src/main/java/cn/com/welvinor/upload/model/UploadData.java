package cn.com.welvinor.upload.model;

/**
 * One measurement record: its kind (a point-A or point-B event, a video record) and its content.
 */
public class UploadData {

    /** The record's id in the store; 0 until it is saved. */
    public long id;
    public String type;
    public String content;

    public UploadData(String type, String content) {
        this.type = type;
        this.content = content;
    }
}
