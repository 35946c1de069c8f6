/*
 * Base for JSON requests that carry an image: request sends getBody() and uploadImage through a
 * new CommunityMutiBaseRequest, and if the body is null it calls fail with ERROR_OTHER instead.
 */
package net.telrevan.aimee.share.request;

import com.raltanor.networks.ServerErrorTypes;

import net.telrevan.networks.RequestJsonBaseBean;

public abstract class ShareRequestBean<T, E>
    extends RequestJsonBaseBean<T,E> {
    /**
     * Must be set before request runs, because its bytes follow the JSON body.
     */
    public UploadImageBean uploadImage;
    @Override
    protected void request(String url, int timeout) {
        String body = getBody();
        if (body != null) {
            dataRequest = new CommunityMutiBaseRequest();
            ((CommunityMutiBaseRequest) dataRequest).upload(url, body, uploadImage, listener, timeout);
        } else {
            fail(ServerErrorTypes.ERROR_OTHER);
        }
    }
    protected ShareRequestBean(){
        super(null,null,null,null);
    }


}
