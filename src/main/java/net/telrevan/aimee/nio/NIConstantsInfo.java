/*
 * Declares three empty, non-static inner classes with no fields or methods.
 */
package net.telrevan.aimee.nio;

public class NIConstantsInfo {
    /**
     * 资源
     */
    public class Resource{

    }

    /**
     * 渲染
     */
    public class Render{

    }

    /**
     * 图片上传
     */
    public class ImageUpload{

    }
}
