// Stand-in for the maker's library cn.com.uama.imageuploader: UploadResultBean (the server's answer to an upload).
package cn.com.uama.imageuploader;

import java.util.List;

public class UploadResultBean {

    /** 100 = success. */
    private int status;
    private String msg;
    /** The stored images' addresses, in the order sent. */
    private List<String> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
