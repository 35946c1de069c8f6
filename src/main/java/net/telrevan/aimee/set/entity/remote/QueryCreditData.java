/*
 * Holds one balance entry: total, available and frozen amounts as BigDecimal, plus an integer
 * currency type.
 */
package net.telrevan.aimee.set.entity.remote;

import java.math.BigDecimal;

public class QueryCreditData {

    public BigDecimal totalBalance;//总费用
    public BigDecimal availableBalance;
    public BigDecimal freezeBalance;
    public int currencyType;
}
