/*
 * Describes invoice needs as a type plus a title and content; a new instance starts as NO_INVOICE
 * until it is set.
 */
package net.telrevan.aimee.pay.enties.local;

/**
 * 发票相关
 */
public class InvoiceInfo {

	public enum InvoiceType {
		NO_INVOICE, PAPER_INVOICE, E_INVOICE
	}

	// 是否需要开发票，得分两类，纸质发票和电子发票
	public InvoiceType iInvoiceType;
	// 发票抬头
	public String iInvoiceTitle;
	// 发票内容
	public String iInvoiceContent;

	public InvoiceInfo() {
		iInvoiceType = InvoiceType.NO_INVOICE;
	}

}
