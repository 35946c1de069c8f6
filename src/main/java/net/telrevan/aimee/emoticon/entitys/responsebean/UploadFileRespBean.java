/*
 * Reply to an image upload, with a status, a description and one UploadFile per uploaded file,
 * each with its own thumbnails.
 */
package net.telrevan.aimee.emoticon.entitys.responsebean;

import java.util.List;

/**
 * 请求上传图片，返回图片上传的路径和状态
 */

public class UploadFileRespBean {
    public int StatusCode;
    public String Description;
    public List<UploadFile> Files;

    /**
     * UploadFile and Thumbnails are inner, non-static classes, so creating one directly needs an
     * enclosing UploadFileRespBean instance.
     */
    public class UploadFile {
        public String FileUrl;
        public String FileUrlDomain;
        public String ClientFileName;
        public String FileKey;
        List<Thumbnails> Thumbnails;
    }

    public class Thumbnails {
        public String Name;
        public String ImagePath;
    }
}
