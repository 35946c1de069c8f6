/*
 * Extends ServerBaseBean with a list of QueryCreditData and the named status codes a caller
 * compares against, where 0 is success.
 */
package net.telrevan.aimee.set.entity.remote;

import com.raltanor.datas.entities.remote.ServerBaseBean;

import java.util.List;

import net.telrevan.aimee.utils.NotProguard;

@NotProguard
public class QueryCreditRespBean extends ServerBaseBean {
    public List<QueryCreditData> data;
    public static final int STATUS_CODE_SUCCESS = 0;
    public static final int User_Not_Exist = 10001;
    public static final int Sys_Erro = 11111;
}
