package com.raltanor.renders.local;

import java.util.ArrayList;

/** What the head list file holds. */
public class HeadInfoLocalBean {
    public ArrayList<HeadInfoBean> infos;
}
