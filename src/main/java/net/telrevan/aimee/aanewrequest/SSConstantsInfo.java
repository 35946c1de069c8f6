/*
 * Declares empty, non-static inner classes that only name groups of request services; none of them
 * has any members.
 */
package net.telrevan.aimee.aanewrequest;

/**
 * 请求服务的分组定义
 */
public class SSConstantsInfo {

    /**
     * 资源路径
     */
    public class ResPath {


    }


    /**
     * 上传路径
     */
    public class ImageUpload {

    }

    /**
     * 用户系统端
     */
    public class User {

    }

    /**
     * 品质库
     */
    public class Resource {

    }

    public class Render {

    }

    public class Composition {

    }


}
