package net.telrevan.aimee.pay.enties.local;

import java.io.Serializable;

/**
 * Keep serialVersionUID at 1 so previously serialized instances still deserialize.
 */
public class ConsigneeInfo implements Serializable {

	// 默认地址
	public boolean isDefault;
	// 本地表Id

	public long getRow_id(){
		// Always returns 0; this object keeps no row id.
		return 0;
	}
	/**
	 * Values for pAddressType: chinaAddress is 1, foreignAddress is 2.
	 */
	public static final int chinaAddress = 1;

	public static final int foreignAddress = 2;
	private static final long serialVersionUID = 1L;
	//国家电话代码
	public String pTelCode;
	// 收货地址id
	public int pAddrId;
	// pName
	public String pName;
	// pCountryID
	public int pCountryID;
	public String pCountry;
	// pProvinceID
	public int pProvinceID;
	// pChinaProvince
	public String pChinaProvince;
	// pCityID
	public int pCityID;
	// pChinaCity
	public String pChinaCity;
	// pTownID
	public int pTownID;
	// pChinaTown
	public String pChinaTown;
	// pChinaDetailAddress
	public String pChinaDetailAddress;
	// pForeignAddress1
	public String pForeignAddress1;
	// pForeignAddress2
	public String pForeignAddress2;
	// pForeignProvince
	public String pForeignProvince;
	// pForeignCity
	public String pForeignCity;
	// pPostcode
	public String pPostcode;
	// pMobileNumber
	public String pMobileNumber;
	// pTelNumber
	public String pTelNumber;
	// pEmail
	public String pEmail;
	// pArrivalTime
	public String pArrivalTime;
	/**
	 * 1: china address ;2:foreign address
	 */
	public int pAddressType;

	// 国家代号
	public String pCountryCode;
	public String description;
	public boolean currentSelected;
	public int statusCode;
	
	
}
