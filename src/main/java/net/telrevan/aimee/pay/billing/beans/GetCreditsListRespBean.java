/*
 * Holds a status code, a description text and a list of CreditLstItem entries.
 */
package net.telrevan.aimee.pay.billing.beans;

import java.util.List;

public class GetCreditsListRespBean {
    public String Description;
    public int StatusCode;

    public List<CreditLstItem> CreditLst;

}
