package com.raltanor.datas.entities.remote;

/**
 * One stem of a RootListJson, beside its LeafList entries; none of its fields is read in this
 * version.
 */
public class StemsListJson {
}
