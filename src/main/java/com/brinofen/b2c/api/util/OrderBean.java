/*
 * Holds the fields of one payment order as strings and turns them into two text forms. getSignStr
 * joins a fixed subset of fields, in a fixed order and with no separators, into one string.
 * getSignedXml writes a larger set, including sign, as child elements of an ORDER element. Several
 * fields start with defaults, so an order with nothing set still gives non-empty output from both
 * methods. Only getSignedXml reads sign, so setting it changes the XML but not the sign string.
 */
package com.brinofen.b2c.api.util;

public class OrderBean {
	/**
	 * Appears only in getSignedXml, as the SIGN element between MERCPUBKEY and CMPAYORDERID;
	 * getSignStr leaves it out.
	 */
	private String sign;// 签名数据
	private String mercPubKey;// 商户的公钥证书
	private String couponsFlag = "00";// 是否允许使用优惠券
	private String userToken;// 用户唯一标示
								// （设备号+引擎序列号根据MD5算法生成的标示）
	private String cmpayOrderId;// 支付平台订单号
	private String merName;// 商户名称
	private String orderType;// 订单类型
	/**
	 * The four bank fields, orderSession, versionType and payType are written to the XML only and
	 * take no part in getSignStr.
	 */
	private String bnkno;// 银行编号
	private String agrno;// 协议号
	private String capcrdtyp;// 协议类型
	private String bnknm;// 银行名称

	/**
	 * Both reserved fields default to non-null text, so they appear in the sign string and in the
	 * XML unless they are set to null.
	 */
	private String rsvfld2 = "Rs2";// 预留域
	private String rsvfld1 = "Rs1";// 预留域
	private String proNum;// 数量
	private String proName;// 商品名称
	private String proId;// 商品ID
	private String proDesc;// 商品描述 非必输
	/**
	 * period defaults to 24 and periodUnit to 00. Like the other defaulted fields, both feed each
	 * output even when nothing else is set.
	 */
	private String period="24";// 有效时间，默认24
	private String periodUnit="00";// 有效时间单位，默认00
	private String acDate;// 商户交易日期
	private String orderNo;// 商户订单号
	private String orderDate;// 商户订单日期
	private String ccy="00";// 支付货币类型，默认00
	private String txnAmt;// 交易金额
	/**
	 * itfVer, type and signType default to fixed values, and all three feed both getSignStr and
	 * getSignedXml.
	 */
	private String itfVer="2.0.0";// 接口版本，默认2.0.0
	private String type="CASDirectPayConfirm";// 交易类型
	private String signType="MD5";// 签名算法
	private String requestId;// 商户请求流水号
	private String character="00";// 字符集，默认00
	private String notifyUrl;// 消息通知地址
	private String partner;// 合作商家编号
	private String orderSession;
	/**
	 * businessType defaults to 0 and is the next-to-last value joined in getSignStr, just before
	 * merId.
	 */
	private String businessType="0";//业务类型，默认0
	private String merId;//商家代码
	private String appName;//合作商家APP名称
	private String versionType;//版本类型
	private String payType;
	public String getSignStr(){

		// Each value passes through getNotNullStr, so null and empty fields both add nothing, and
		// no separators are inserted. With every field at its default this returns
		// 00MD5CASDirectPayConfirm2.0.0002400Rs1Rs2000. Because values run together, partner 12
		// with requestId 3 gives the same text as partner 1 with requestId 23. Reordering these
		// appends or adding a field changes the string for the same order.
		StringBuffer BUFFER = new StringBuffer();
		BUFFER.append(getNotNullStr(character))//  字符集
				.append(getNotNullStr(notifyUrl))//消息通知地址
				.append(getNotNullStr(partner))//合作商家编号
				.append(getNotNullStr(requestId))//商户请求流水号
				.append(getNotNullStr(signType))//签名算法
				.append(getNotNullStr(type))//交易类型
				.append(getNotNullStr(appName))//商家APP号
				.append(getNotNullStr(itfVer))//接口版本
				.append(getNotNullStr(txnAmt))//交易金额
				.append(getNotNullStr(ccy))//货币类型
				.append(getNotNullStr(orderDate))//商户订单日期		
				.append(getNotNullStr(orderNo))//商户订单号
				.append(getNotNullStr(acDate))//商户交易日期
				.append(getNotNullStr(period))//有效时间
				.append(getNotNullStr(periodUnit))//有效时间单位
				.append(getNotNullStr(proDesc))//商品描述
				.append(getNotNullStr(proId))//商品ID
				.append(getNotNullStr(proName))//商品名称
				.append(getNotNullStr(proNum))//数量
				.append(getNotNullStr(rsvfld1))//预留域1
				.append(getNotNullStr(rsvfld2))//预留域2
				.append(getNotNullStr(userToken))//用户唯一标识
				.append(getNotNullStr(couponsFlag))// 是否允许使用优惠券
				.append(getNotNullStr(mercPubKey))// 商户的公钥证书
				.append(getNotNullStr(cmpayOrderId))//支付平台订单号
				.append(getNotNullStr(merName))//商家名称
				.append(getNotNullStr(orderType))//订单类型
				.append(getNotNullStr(businessType))//业务类型
				.append(getNotNullStr(merId));//商家代码
		return BUFFER.toString();
	} 
	/**
	 * Returns "" when either the name or the value is null, so unset fields drop out of the XML.
	 * Characters such as < or & in the value are written as entity references.
	 */
	public String buildNode(String nodeName, String nodeValue) {
		StringBuilder strXML = new StringBuilder();
		// An empty string is not skipped and yields an empty element such as <PRODESC></PRODESC>.
		// The node name is written without escaping.
		if (nodeValue != null && nodeName != null) {
			strXML.append("<").append(nodeName).append(">")
					.append(escapeXml(nodeValue)).append("</").append(nodeName)
					.append(">");
		}
		return strXML.toString();
	}

	private String escapeXml(String value) {
		// The ampersand must be replaced first, or the & inside &lt; and &gt; would be escaped
		// again. For a<b&c the result is a&lt;b&amp;c. Quotes are left as they are.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public String getSignedXml() {
		// Produces one line with no whitespace and no XML declaration. Null fields vanish through
		// buildNode, so with only defaults set the output begins
		// <ORDER><CHARACTER>00</CHARACTER><SIGNTYPE>MD5</SIGNTYPE>, because notifyUrl, partner and
		// requestId are skipped.
		StringBuffer BUFFER = new StringBuffer();
		BUFFER.append("<ORDER>");
		BUFFER.append(buildNode("CHARACTER", character));
		BUFFER.append(buildNode("NOTIFYURL", notifyUrl));
		BUFFER.append(buildNode("PARTNER", partner));
		BUFFER.append(buildNode("REQUESTID",requestId));
		BUFFER.append(buildNode("SIGNTYPE", signType));
		BUFFER.append(buildNode("TYPE", type));
		BUFFER.append(buildNode("ITFVER", itfVer));
		BUFFER.append(buildNode("TXNAMT", txnAmt));
		BUFFER.append(buildNode("CCY", ccy));
		BUFFER.append(buildNode("ORDDT", orderDate));
		BUFFER.append(buildNode("ORDNO", orderNo));
		BUFFER.append(buildNode("ACDT", acDate));
		BUFFER.append(buildNode("PERIOD", period));
		BUFFER.append(buildNode("PERIODUNIT", periodUnit));
		BUFFER.append(buildNode("PRODESC", proDesc));
		BUFFER.append(buildNode("PROID", proId));
		BUFFER.append(buildNode("PRONAME", proName));
		BUFFER.append(buildNode("PRONUM", proNum));
		BUFFER.append(buildNode("RSVFLD1", rsvfld1));
		BUFFER.append(buildNode("RSVFLD2", rsvfld2));
		BUFFER.append(buildNode("USRTOKEN", userToken));
		BUFFER.append(buildNode("COUPONSFLAG", couponsFlag));
		BUFFER.append(buildNode("MERCPUBKEY", mercPubKey));
		BUFFER.append(buildNode("SIGN", sign));
		BUFFER.append(buildNode("CMPAYORDERID", cmpayOrderId));
		BUFFER.append(buildNode("MERNAME", merName));
		BUFFER.append(buildNode("ORDTYP", orderType));
		// APPNAME is written near the end here, while getSignStr places appName right after type,
		// so the two outputs order their fields differently.
		BUFFER.append(buildNode("APPNAME", appName));
		BUFFER.append(buildNode("VERSIONTYPE", versionType));
		BUFFER.append(buildNode("PAYTYPE", payType));
		BUFFER.append(buildNode("BNKNO", bnkno));
		BUFFER.append(buildNode("AGRNO", agrno));
		BUFFER.append(buildNode("CAPCRDTYP", capcrdtyp));
		BUFFER.append(buildNode("BNKNM", bnknm));
		BUFFER.append(buildNode("ORDERSESSION", orderSession));
		BUFFER.append(buildNode("BUSINESSTYPE", businessType));
		BUFFER.append(buildNode("MERID", merId));
		
		BUFFER.append("</ORDER>");
		return BUFFER.toString();
	}




	/**
	 * Setters store the value as given, with no checks. A null makes the field drop out of
	 * getSignedXml and count as empty text in getSignStr.
	 */
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	
	public String getBnkno() {
		return bnkno;
	}

	public void setBnkno(String bnkno) {
		this.bnkno = bnkno;
	}

	public String getAgrno() {
		return agrno;
	}

	public void setAgrno(String agrno) {
		this.agrno = agrno;
	}

	public String getCapcrdtyp() {
		return capcrdtyp;
	}

	public void setCapcrdtyp(String capcrdtyp) {
		this.capcrdtyp = capcrdtyp;
	}

	public String getOrderSession() {
		return orderSession;
	}

	public void setOrderSession(String orderSession) {
		this.orderSession = orderSession;
	}

	public String getOrderType() {
		return orderType;
	}

	public void setOrderType(String orderType) {
		this.orderType = orderType;
	}

	
	//获取非空字符串
	public String getNotNullStr(String str){
		// Only the local parameter is replaced, so a field passed in stays null; the empty string
		// goes only into the caller's result.
		if(null==str){
			str="";
		}
		return str;
	}
	
	public String getMercPubKey() {
		return mercPubKey;
	}

	public void setMercPubKey(String mercPubKey) {
		this.mercPubKey = mercPubKey;
	}

	public String getCouponsFlag() {
		return couponsFlag;
	}

	public void setCouponsFlag(String couponsFlag) {
		this.couponsFlag = couponsFlag;
	}

	public String getUserToken() {
		return userToken;
	}

	public void setUserToken(String userToken) {
		this.userToken = userToken;
	}

	public String getRsvfld2() {
		return rsvfld2;
	}

	public void setRsvfld2(String rsvfld2) {
		this.rsvfld2 = rsvfld2;
	}

	public String getRsvfld1() {
		return rsvfld1;
	}

	public void setRsvfld1(String rsvfld1) {
		this.rsvfld1 = rsvfld1;
	}

	public String getProNum() {
		return proNum;
	}

	public void setProNum(String proNum) {
		this.proNum = proNum;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public String getProDesc() {
		return proDesc;
	}

	public void setProDesc(String proDesc) {
		this.proDesc = proDesc;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getPeriodUnit() {
		return periodUnit;
	}

	public void setPeriodUnit(String periodUnit) {
		this.periodUnit = periodUnit;
	}

	public String getAcDate() {
		return acDate;
	}

	public void setAcDate(String acDate) {
		this.acDate = acDate;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getCcy() {
		return ccy;
	}

	public void setCcy(String ccy) {
		this.ccy = ccy;
	}

	public String getTxnAmt() {
		return txnAmt;
	}

	public void setTxnAmt(String txnAmt) {
		this.txnAmt = txnAmt;
	}

	public String getItfVer() {
		return itfVer;
	}

	public void setItfVer(String itfVer) {
		this.itfVer = itfVer;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSignType() {
		return signType;
	}

	public void setSignType(String signType) {
		this.signType = signType;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public String getPartner() {
		return partner;
	}

	public void setPartner(String partner) {
		this.partner = partner;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getCmpayOrderId() {
		return cmpayOrderId;
	}

	public void setCmpayOrderId(String cmpayOrderId) {
		this.cmpayOrderId = cmpayOrderId;
	}

	public String getMerName() {
		return merName;
	}

	public void setMerName(String merName) {
		this.merName = merName;
	}

	@Override
	public String toString() {
		// Lists most fields, including sign and mercPubKey. It leaves out appName, versionType,
		// payType, bnkno, agrno, capcrdtyp, orderSession and businessType.
		return "OrderBean [sign=" + sign + ", mercPubKey=" + mercPubKey
				+ ", couponsFlag=" + couponsFlag + ", userToken=" + userToken
				+ ", rsvfld2=" + rsvfld2 + ", rsvfld1=" + rsvfld1 + ", proNum="
				+ proNum + ", proName=" + proName + ", proId=" + proId
				+ ", proDesc=" + proDesc + ", period=" + period
				+ ", periodUnit=" + periodUnit + ", acDate=" + acDate
				+ ", orderNo=" + orderNo + ", orderDate=" + orderDate
				+ ", ccy=" + ccy + ", txnAmt=" + txnAmt + ", itfVer=" + itfVer
				+ ", type=" + type + ", signType=" + signType + ", requestId="
				+ requestId + ", character=" + character + ", notifyUrl="
				+ notifyUrl + ", partner=" + partner + ", cmpayOrderId="
				+ cmpayOrderId + ", merName=" + merName + ", orderType="
				+ orderType + ", bnknm=" + bnknm + ", merId=" + merId + "]";
	}
	public String getVersionType() {
		return versionType;
	}
	public void setVersionType(String versionType) {
		this.versionType = versionType;
	}
	
	public String getBnknm() {
		return bnknm;
	}
	public void setBnknm(String bnknm) {
		this.bnknm = bnknm;
	}
	
	public String getBusinessType() {
		return businessType;
	}
	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}
	
	public String getMerId() {
		return merId;
	}
	public void setMerId(String merId) {
		this.merId = merId;
	}
	
	public String getAppName() {
		return appName;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
}
