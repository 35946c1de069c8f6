/*
 * Local record that adds a tips tree to the base version and user fields.
 */
package com.raltanor.datas.entities.local;

import com.raltanor.datas.entities.DataTipsTreeBean;

/**
 * 提示信息本地实体
 */
public class TipsLocalEntity extends BaseLocalEntity {
    public DataTipsTreeBean tipsTree;
}
