/*
 * Single-method contract that takes action ids and header entries and returns a list of strings.
 */
package com.raltanor.renders.comics.listeners;

import com.raltanor.datas.entities.remote.Header;

import java.util.List;

/**
 * 动画初始化表情并获取最新表情列表的接口
 */
public interface OnGetHeadListDegelate {
    List<String> getHeadList(String[] actionId, List<Header> comicIndex);
}
