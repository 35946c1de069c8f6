/*
 * Pairs one resource's JSON data with its head roles. The head-role list starts empty and the
 * ResJson field starts null.
 */
package com.raltanor.datas.entities.local.resources;

import com.raltanor.datas.entities.remote.HeadRole;

import java.util.ArrayList;
import java.util.List;

public class Lst {
    public List<HeadRole> HeadRole = new ArrayList<HeadRole>();
    public ResJson ResJson;
}
