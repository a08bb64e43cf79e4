/*
 * Holds one estate record read from server JSON, either alone or inside the Data of the response
 * beans below. Under Gson's default naming the field names are the JSON keys, capitals included,
 * so renaming a field drops that key unless a SerializedName keeps it. Prices, areas, dates and
 * ids are all kept as text. Besides the nested Provincial, City, District and EstData objects, the
 * only non-text fields are four booleans and one int. Every getter returns the stored value and
 * every setter replaces it, with no checks or copies.
 */
package com.jalratix.ec.liandong.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Java serialization of an instance also writes the Provincial, City, District and EstData objects
 * it points to, so each of those must be serializable whenever its field is non-null, or writing
 * fails with NotSerializableException.
 */
public class EstateBean implements Serializable {

	/**
	 * Kept fixed so stored serialized instances still load after compatible field changes;
	 * changing it makes older ones fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String EstId;
	private String EstName;
	private String EstType;
	private String FullPY;
	private String FirstPY;
	/**
	 * These three ids arrive apart from the Provincial, City and District objects below, and
	 * nothing here keeps them in step: setting one leaves the other unchanged.
	 */
	private String ProvincialId;
	private String CityId;
	private String DistrictId;
	/**
	 * The field has the same name as its type. In an expression inside this class, Provincial.x
	 * names this field, not the class, because a variable name obscures a type name; the same
	 * holds for City, District and EstData.
	 */
	private Provincial Provincial;
	private City City;
	private District District;
	private String Icon;
	private String Status;
	private String OpDate;
	
	/**
	 * Gson reads the JSON key Commission into this field and writes it back under that key, while
	 * the getter and setter keep the doubled C.
	 */
	@SerializedName("Commission")
	private String Ccommission;
	private String UnitCommission;
	private String CommissionPolicies;
	private String CommissionMeans;
	private String CustomerConfirm;
	/**
	 * Starts as "0" and stays so when the JSON has no CashPrizes key, because Gson builds the bean
	 * through its no-argument constructor, which runs this initializer. An explicit JSON null
	 * still overwrites it with null.
	 */
	private String CashPrizes = "0";
	/**
	 * The validity range is kept as two strings exactly as received, so checking a date against it
	 * needs parsing first.
	 */
	private String AgencyValidBegin;
	private String AgencyValidEnd;
	
	
	private String RiskTip;
	private String Rhetoric;
	
	private String Fitment;
	private String Park;
	private String Developer;
	private String AgencyMode;
	private String AgencyCompany;
	
	private String GArea;
	private String PlanArea;
	private String PlanUnit;
	private String Landholdyr;
	private String GreenRatio;
	private String FloorRatio;
	
	private String MgtCompany;
	private String MgtPrice;
	private String Traffic;
	
	private String Infrastructure;
	private String IsOnline;
	private String ModDate;
	
	private String IconUrl;
	private String Address;
	
	private String lpt_x;
	private String lpt_y;
	private String ActCnt;
	private String RegCnt;
	
	/**
	 * Filled from JSON only if the payload carries an isSelected key. Otherwise it starts false
	 * and changes only through setSelected.
	 */
	private boolean isSelected;//选择楼盘
	private boolean wasSeeing;//是否已看过
	/**
	 * Gson reads a JSON string here with Boolean.parseBoolean, so any text other than true, in any
	 * case, becomes false, and a number fails the parse.
	 */
	private boolean CanReg;
	
	/**
	 * Prices are text, so comparing them as written orders them as strings. For example, "900"
	 * sorts after "1200", so parse them before comparing or sorting.
	 */
	private String MinPrice;
	private String MaxPrice;
	private String AveragePrice;
	private String MinUnitPrice;
	private String MaxUnitPrice;
	private String DeliverTime;
	private String ArchitectureDepartment;
	
	private EstData EstData;
	
	private String ContractStatus;
	private boolean Recommend;
	private String AdName;
	private String ShareUrl;
	/**
	 * An absent key leaves 0, which reads the same as an explicit 0. A value Gson can't read as an
	 * integer fails the whole parse.
	 */
	private int PhoneShow;
	public int getPhoneShow() {
		return PhoneShow;
	}
	public void setPhoneShow(int phoneShow) {
		PhoneShow = phoneShow;
	}
	public String getShareUrl() {
		return ShareUrl;
	}
	public void setShareUrl(String shareUrl) {
		ShareUrl = shareUrl;
	}
	public String getDeliverTime() {
		return DeliverTime;
	}
	public void setDeliverTime(String deliverTime) {
		DeliverTime = deliverTime;
	}
	public String getArchitectureDepartment() {
		return ArchitectureDepartment;
	}
	public void setArchitectureDepartment(String architectureDepartment) {
		ArchitectureDepartment = architectureDepartment;
	}
	public String getAveragePrice() {
		return AveragePrice;
	}
	public void setAveragePrice(String averagePrice) {
		AveragePrice = averagePrice;
	}
	public String getMinPrice() {
		return MinPrice;
	}
	public void setMinPrice(String minPrice) {
		MinPrice = minPrice;
	}
	public String getMaxPrice() {
		return MaxPrice;
	}
	public void setMaxPrice(String maxPrice) {
		MaxPrice = maxPrice;
	}
	public String getMinUnitPrice() {
		return MinUnitPrice;
	}
	public void setMinUnitPrice(String minUnitPrice) {
		MinUnitPrice = minUnitPrice;
	}
	public String getMaxUnitPrice() {
		return MaxUnitPrice;
	}
	public void setMaxUnitPrice(String maxUnitPrice) {
		MaxUnitPrice = maxUnitPrice;
	}
	public String getEstId() {
		return EstId;
	}
	public void setEstId(String estId) {
		EstId = estId;
	}
	public String getEstName() {
		return EstName;
	}
	public void setEstName(String estName) {
		EstName = estName;
	}
	public String getEstType() {
		return EstType;
	}
	public void setEstType(String estType) {
		EstType = estType;
	}
	public String getFullPY() {
		return FullPY;
	}
	public void setFullPY(String fullPY) {
		FullPY = fullPY;
	}
	public String getFirstPY() {
		return FirstPY;
	}
	public void setFirstPY(String firstPY) {
		FirstPY = firstPY;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getLpt_x() {
		return lpt_x;
	}
	public void setLpt_x(String lpt_x) {
		this.lpt_x = lpt_x;
	}
	public String getLpt_y() {
		return lpt_y;
	}
	public void setLpt_y(String lpt_y) {
		this.lpt_y = lpt_y;
	}
	public String getAdName() {
		return AdName;
	}
	public void setAdName(String adName) {
		AdName = adName;
	}
	public String getProvincialId() {
		return ProvincialId;
	}
	public void setProvincialId(String provincialId) {
		ProvincialId = provincialId;
	}
	public String getCityId() {
		return CityId;
	}
	public void setCityId(String cityId) {
		CityId = cityId;
	}
	public String getDistrictId() {
		return DistrictId;
	}
	public void setDistrictId(String districtId) {
		DistrictId = districtId;
	}
	/**
	 * Returns the stored object itself, so changes made through it show in this bean.
	 */
	public Provincial getProvincial() {
		return Provincial;
	}
	public void setProvincial(Provincial provincial) {
		Provincial = provincial;
	}
	public City getCity() {
		return City;
	}
	public void setCity(City city) {
		City = city;
	}
	public District getDistrict() {
		return District;
	}
	public void setDistrict(District district) {
		District = district;
	}
	public String getIcon() {
		return Icon;
	}
	public void setIcon(String icon) {
		Icon = icon;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getOpDate() {
		return OpDate;
	}
	public void setOpDate(String opDate) {
		OpDate = opDate;
	}
	public String getCcommission() {
		return Ccommission;
	}
	public void setCcommission(String ccommission) {
		Ccommission = ccommission;
	}
	public String getUnitCommission() {
		return UnitCommission;
	}
	public void setUnitCommission(String unitCommission) {
		UnitCommission = unitCommission;
	}
	public String getCommissionPolicies() {
		return CommissionPolicies;
	}
	public void setCommissionPolicies(String commissionPolicies) {
		CommissionPolicies = commissionPolicies;
	}
	public String getCommissionMeans() {
		return CommissionMeans;
	}
	public void setCommissionMeans(String commissionMeans) {
		CommissionMeans = commissionMeans;
	}
	public String getCustomerConfirm() {
		return CustomerConfirm;
	}
	public void setCustomerConfirm(String customerConfirm) {
		CustomerConfirm = customerConfirm;
	}
	public String getCashPrizes() {
		return CashPrizes;
	}
	public void setCashPrizes(String cashPrizes) {
		CashPrizes = cashPrizes;
	}
	public String getAgencyValidBegin() {
		return AgencyValidBegin;
	}
	public void setAgencyValidBegin(String agencyValidBegin) {
		AgencyValidBegin = agencyValidBegin;
	}
	public String getAgencyValidEnd() {
		return AgencyValidEnd;
	}
	public void setAgencyValidEnd(String agencyValidEnd) {
		AgencyValidEnd = agencyValidEnd;
	}
	public String getRiskTip() {
		return RiskTip;
	}
	public void setRiskTip(String riskTip) {
		RiskTip = riskTip;
	}
	public String getRhetoric() {
		return Rhetoric;
	}
	public void setRhetoric(String rhetoric) {
		Rhetoric = rhetoric;
	}
	public String getFitment() {
		return Fitment;
	}
	public void setFitment(String fitment) {
		Fitment = fitment;
	}
	public String getPark() {
		return Park;
	}
	public void setPark(String park) {
		Park = park;
	}
	public String getDeveloper() {
		return Developer;
	}
	public void setDeveloper(String developer) {
		Developer = developer;
	}
	public String getAgencyMode() {
		return AgencyMode;
	}
	public void setAgencyMode(String agencyMode) {
		AgencyMode = agencyMode;
	}
	public String getAgencyCompany() {
		return AgencyCompany;
	}
	public void setAgencyCompany(String agencyCompany) {
		AgencyCompany = agencyCompany;
	}
	public String getGArea() {
		return GArea;
	}
	public void setGArea(String gArea) {
		GArea = gArea;
	}
	public String getPlanArea() {
		return PlanArea;
	}
	public void setPlanArea(String planArea) {
		PlanArea = planArea;
	}
	public String getPlanUnit() {
		return PlanUnit;
	}
	public void setPlanUnit(String planUnit) {
		PlanUnit = planUnit;
	}
	public String getLandholdyr() {
		return Landholdyr;
	}
	public void setLandholdyr(String landholdyr) {
		Landholdyr = landholdyr;
	}
	public String getGreenRatio() {
		return GreenRatio;
	}
	public void setGreenRatio(String greenRatio) {
		GreenRatio = greenRatio;
	}
	public String getFloorRatio() {
		return FloorRatio;
	}
	public void setFloorRatio(String floorRatio) {
		FloorRatio = floorRatio;
	}
	public String getMgtCompany() {
		return MgtCompany;
	}
	public void setMgtCompany(String mgtCompany) {
		MgtCompany = mgtCompany;
	}
	public String getMgtPrice() {
		return MgtPrice;
	}
	public void setMgtPrice(String mgtPrice) {
		MgtPrice = mgtPrice;
	}
	public String getTraffic() {
		return Traffic;
	}
	public void setTraffic(String traffic) {
		Traffic = traffic;
	}
	public String getInfrastructure() {
		return Infrastructure;
	}
	public void setInfrastructure(String infrastructure) {
		Infrastructure = infrastructure;
	}
	public String getIsOnline() {
		return IsOnline;
	}
	public void setIsOnline(String isOnline) {
		IsOnline = isOnline;
	}
	public String getModDate() {
		return ModDate;
	}
	public void setModDate(String modDate) {
		ModDate = modDate;
	}
	public String getIconUrl() {
		return IconUrl;
	}
	public void setIconUrl(String iconUrl) {
		IconUrl = iconUrl;
	}
	public String getActCnt() {
		return ActCnt;
	}
	public void setActCnt(String actCnt) {
		ActCnt = actCnt;
	}
	public String getRegCnt() {
		return RegCnt;
	}
	public void setRegCnt(String regCnt) {
		RegCnt = regCnt;
	}
	/**
	 * This getter and setter follow the bean pattern for a boolean called selected, while the
	 * field itself is isSelected. Gson ignores these methods and keys on the field name.
	 */
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public boolean isWasSeeing() {
		return wasSeeing;
	}
	public void setWasSeeing(boolean wasSeeing) {
		this.wasSeeing = wasSeeing;
	}
	public boolean isCanReg() {
		return CanReg;
	}
	public void setCanReg(boolean canReg) {
		CanReg = canReg;
	}
	public EstData getEstData() {
		return EstData;
	}
	public void setEstData(EstData estData) {
		EstData = estData;
	}
	public String getContractStatus() {
		return ContractStatus;
	}
	public void setContractStatus(String contractStatus) {
		ContractStatus = contractStatus;
	}
	public boolean isRecommend() {
		return Recommend;
	}
	public void setRecommend(boolean recommend) {
		Recommend = recommend;
	}

}
