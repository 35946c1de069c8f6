package com.raltanor.datas.entities.remote;

/**
 * One entry of a theme answer's RootListJson list (GetThemeBean); none of its fields is read in
 * this version.
 */
public class StemsListItem {
}
