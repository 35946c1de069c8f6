package net.telrevan.mshare.facebook.bean;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Base for requests; the client field stays null until a subclass or delayed task sets it.
 */
public class BaseRequest  {

    protected DefaultHttpClient httpClient;
}
