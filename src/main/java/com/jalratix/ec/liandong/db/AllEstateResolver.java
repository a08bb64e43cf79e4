/*
 * Keeps a local SQLite table of estate records, one text column per EstateBean property, and
 * converts between those rows and the bean classes. Writes go through insert or insertList. Both
 * ask checkEst whether a row with the same EstId exists, then update that row or insert a new one,
 * so EstId acts as the key even though the schema does not enforce uniqueness. Reads rebuild beans
 * in full (select) or in part (getEstListByIds, searchReg), or build a coordinate map (getLatLng).
 * Every method reopens the database through the shared helper and stores the handle in the db
 * field, so a nested checkEst call replaces that field in the middle of a write.
 */
package com.jalratix.ec.liandong.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.amap.api.maps.model.LatLng;
import com.jalratix.ec.liandong.bean.City;
import com.jalratix.ec.liandong.bean.District;
import com.jalratix.ec.liandong.bean.EstData;
import com.jalratix.ec.liandong.bean.EstateBean;
import com.jalratix.ec.liandong.bean.Provincial;
import com.jalratix.ec.liandong.bean.SearchEstateBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllEstateResolver {

    /**
     * Shared helper from UserDBHelper.getInstance. Every method opens its database through it
     * instead of holding a connection across calls.
     */
    private UserDBHelper dBHelper;

    /**
     * Last handle opened by any method. It is overwritten at the start of each call and again by
     * each nested checkEst, so insertList ends its transaction on whatever handle that last
     * checkEst stored.
     */
    private SQLiteDatabase db;

    /**
     * Table name used by the queries here. getLatLng spells it out literally in its SQL, so a
     * rename must change both places.
     */
    public static final String TABLE_NAME = "allEstate";

    /**
     * Autoincrement row key. No method here reads or writes it; all lookups go through EstId.
     */
    public static final String ID = "_id";

    /**
     * Estate key used by every lookup, update and delete. The table has no unique constraint on
     * it, so uniqueness relies on writers calling checkEst first.
     */
    public static final String EstId = "EstId";

    public static final String EstName = "EstName";

    public static final String EstType = "EstType";

    public static final String FullPY = "FullPY";

    public static final String FirstPY = "FirstPY";

    public static final String Address = "Address";

    /**
     * Coordinates are stored as text. getLatLng parses lpt_x as the latitude and lpt_y as the
     * longitude with Double.valueOf.
     */
    public static final String lpt_x = "lpt_x";

    public static final String lpt_y = "lpt_y";

    public static final String adName = "adName";

    public static final String ProvincialId = "ProvincialId";

    public static final String ProvincialName = "ProvincialName";

    public static final String CityId = "CityId";

    public static final String CityName = "CityName";

    public static final String DistrictId = "DistrictId";

    public static final String DistrictName = "DistrictName";

    public static final String Icon = "Icon";

    public static final String Status = "Status";

    public static final String OpDate = "OpDate";

    public static final String Ccommission = "Ccommission";

    public static final String CommissionPolicies = "CommissionPolicies";

    public static final String CommissionMeans = "CommissionMeans";

    public static final String CustomerConfirm = "CustomerConfirm";

    public static final String CashPrizes = "CashPrizes";

    public static final String AgencyValidBegin = "AgencyValidBegin";

    public static final String AgencyValidEnd = "AgencyValidEnd";

    public static final String RiskTip = "RiskTip";

    public static final String Rhetoric = "Rhetoric";

    public static final String Fitment = "Fitment";

    public static final String Park = "Park";

    public static final String Developer = "Developer";

    public static final String AgencyMode = "AgencyMode";

    public static final String AgencyCompany = "AgencyCompany";

    public static final String GArea = "GArea";

    public static final String PlanArea = "PlanArea";

    public static final String PlanUnit = "PlanUnit";

    public static final String Landholdyr = "Landholdyr";

    public static final String GreenRatio = "GreenRatio";

    public static final String FloorRatio = "FloorRatio";

    public static final String MgtCompany = "MgtCompany";

    public static final String MgtPrice = "MgtPrice";

    public static final String Traffic = "Traffic";

    public static final String Infrastructure = "Infrastructure";

    public static final String IsOnline = "IsOnline";

    public static final String ModDate = "ModDate";

    public static final String IconUrl = "IconUrl";

    /**
     * Registration flag stored as the text "1" or "0". Readers treat only "1" as true.
     */
    public static final String CanReg = "CanReg";

    /**
     * Written only by updateInfoTime and read only by getUpdateTime. insert and select never touch
     * it, so an upsert keeps the stored time.
     */
    public static final String UPATEINFOTIME = "updateInfoTime";

    /**
     * Filled from EstData on write. getEstListByIds reads it back with getInt, which relies on
     * SQLite converting the stored text.
     */
    public static final String EstRank = "EstRank";

    public static final String RegCnt = "RegCnt";

    public static final String ContractStatus = "ContractStatus";

    public static final String ActCnt = "ActCnt";

    /**
     * Schema for the table. CREATE TABLE IF NOT EXISTS does nothing when the table already exists,
     * so running it against an existing table does not add columns defined later. All columns
     * except _id are text, so numbers and flags are stored as strings.
     */
    public static final String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + ID + " INTEGER primary key autoincrement, "
            + EstId + " text, "
            + EstName + " text, "
            + EstType + " text, "
            + FullPY + " text, "
            + FirstPY + " text, "
            + Address + " text, "
            + lpt_x + " text, "
            + lpt_y + " text, "
            + adName + " text, "
            + ProvincialId + " text, "
            + ProvincialName + " text, "
            + CityId + " text, "
            + CityName + " text, "
            + DistrictId + " text, "
            + DistrictName + " text, "
            + Icon + " text, "
            + Status + " text, "
            + OpDate + " text, "
            + Ccommission + " text, "
            + CommissionPolicies + " text, "
            + CommissionMeans + " text, "
            + CustomerConfirm + " text, "
            + CashPrizes + " text, "
            + AgencyValidBegin + " text, "
            + AgencyValidEnd + " text, "
            + RiskTip + " text, "
            + Rhetoric + " text, "
            + Fitment + " text, "
            + Park + " text, "
            + Developer + " text, "
            + AgencyMode + " text, "
            + AgencyCompany + " text, "
            + GArea + " text, "
            + PlanArea + " text, "
            + PlanUnit + " text, "
            + Landholdyr + " text, "
            + GreenRatio + " text, "
            + FloorRatio + " text, "
            + MgtCompany + " text, "
            + MgtPrice + " text, "
            + Traffic + " text, "
            + Infrastructure + " text, "
            + IsOnline + " text, "
            + ModDate + " text, "
            + IconUrl + " text, "
            + UPATEINFOTIME + " text, "
            + CanReg + " text, "
            + EstRank + " text, "
            + RegCnt + " text, "
            + ContractStatus + " text, "
            + ActCnt + " text"
            + ");";

    /**
     * Only obtains the helper. No database is opened until a method runs.
     */
    public AllEstateResolver(Context context) {
        if (dBHelper == null)
            dBHelper = UserDBHelper.getInstance(context);
    }

    /**
     * Writes one estate, updating the existing row with the same EstId or inserting a new one. A
     * null bean does nothing.
     */
    public void insert(Context conetxt, EstateBean est) {

        if (est != null) {

            db = dBHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // Any exception from a getter is printed, and the write still goes ahead with whatever
            // columns were put before it.
            try {
                values.put(EstId, est.getEstId());
                values.put(EstName, est.getEstName());
                values.put(EstType, est.getEstType());
                values.put(FullPY, est.getFullPY());
                values.put(FirstPY, est.getFirstPY());
                values.put(Address, est.getAddress());
                values.put(lpt_x, est.getLpt_x());
                values.put(lpt_y, est.getLpt_y());
                values.put(adName, est.getAdName());
                // ProvincialId comes from the bean itself, while the name needs the Provincial
                // object. A bean with an id but no Provincial therefore stores the id with no
                // name.
                values.put(ProvincialId, est.getProvincialId());
                if (est.getProvincial() != null)
                    values.put(ProvincialName, est.getProvincial().getProvincialName());
                // City and district columns are written only when those objects exist. On the
                // update path an absent column keeps its old value; on the insert path it is NULL.
                if (est.getCity() != null) {
                    values.put(CityId, est.getCity().getCityId());
                    values.put(CityName, est.getCity().getCityName());
                }
                if (est.getDistrict() != null) {
                    // DistrictId is taken from the bean's own getter, not from the District
                    // object, even though the block is guarded by the District being present.
                    values.put(DistrictId, est.getDistrictId());
                    values.put(DistrictName, est.getDistrict().getDistrictName());
                }
                values.put(Icon, est.getIcon());
                values.put(Status, est.getStatus());
                values.put(OpDate, est.getOpDate());
                values.put(Ccommission, est.getCcommission());
                values.put(CommissionPolicies, est.getCommissionPolicies());
                values.put(CommissionMeans, est.getCommissionMeans());
                values.put(CustomerConfirm, est.getCustomerConfirm());
                values.put(CashPrizes, est.getCashPrizes());
                values.put(AgencyValidBegin, est.getAgencyValidBegin());
                values.put(AgencyValidEnd, est.getAgencyValidEnd());
                values.put(RiskTip, est.getRiskTip());
                values.put(Rhetoric, est.getRhetoric());
                values.put(Fitment, est.getFitment());
                values.put(Park, est.getPark());
                values.put(Developer, est.getDeveloper());
                values.put(AgencyMode, est.getAgencyMode());
                values.put(AgencyCompany, est.getAgencyCompany());
                values.put(GArea, est.getGArea());
                values.put(PlanArea, est.getPlanArea());
                values.put(PlanUnit, est.getPlanUnit());
                values.put(Landholdyr, est.getLandholdyr());
                values.put(GreenRatio, est.getGreenRatio());
                values.put(FloorRatio, est.getFloorRatio());
                values.put(MgtCompany, est.getMgtCompany());
                values.put(MgtPrice, est.getMgtPrice());
                values.put(Traffic, est.getTraffic());
                values.put(Infrastructure, est.getInfrastructure());
                values.put(IsOnline, est.getIsOnline());
                values.put(ModDate, est.getModDate());
                values.put(IconUrl, est.getIconUrl());
                values.put(ActCnt, est.getActCnt());

                // The boolean is stored as text so that it matches the string comparison in select
                // and searchReg.
                if (est.isCanReg()) {
                    values.put(CanReg, "1");
                } else {
                    values.put(CanReg, "0");
                }
                EstData etData = est.getEstData();
                // Without EstData, EstRank and RegCnt are left out, so an update keeps the
                // previous rank and count and an insert leaves them NULL.
                if (etData != null) {
                    values.put(AllEstateResolver.EstRank, etData.getEstRank());
                    values.put(AllEstateResolver.RegCnt, etData.getRegCnt());
                }
                values.put(ContractStatus, est.getContractStatus());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Upsert step. checkEst reopens the database and replaces db. If duplicate rows share
            // this EstId, update changes every one of them.
            if (checkEst(est.getEstId()) != null) {
                db.update(TABLE_NAME, values, EstId + " = ?", new String[] {est.getEstId()});
            } else {
                db.insert(TABLE_NAME, null, values);
            }

        }

    }

    /**
     * Same row mapping and upsert as insert, but for a whole list inside one transaction, so the
     * rows are committed together after the loop rather than one at a time. An empty list commits
     * an empty transaction.
     */
    public void insertList(Context conetxt, List<EstateBean> estList) {
        db = dBHelper.getWritableDatabase();
        // One ContentValues is reused and cleared for each element, so columns from the previous
        // estate never leak into the next.
        ContentValues values = new ContentValues();
        db.beginTransaction();
        for (int i = 0; i < estList.size(); i++) {
            EstateBean est = estList.get(i);
            values.clear();
            try {
                values.put(EstId, est.getEstId());
                values.put(EstName, est.getEstName());
                values.put(EstType, est.getEstType());
                values.put(FullPY, est.getFullPY());
                values.put(FirstPY, est.getFirstPY());
                values.put(Address, est.getAddress());
                values.put(lpt_x, est.getLpt_x());
                values.put(lpt_y, est.getLpt_y());
                values.put(adName, est.getAdName());
                values.put(ProvincialId, est.getProvincialId());
                if (est.getProvincial() != null)
                    values.put(ProvincialName, est.getProvincial().getProvincialName());
                if (est.getCity() != null) {
                    values.put(CityId, est.getCity().getCityId());
                    values.put(CityName, est.getCity().getCityName());
                }
                if (est.getDistrict() != null) {
                    values.put(DistrictId, est.getDistrictId());
                    values.put(DistrictName, est.getDistrict().getDistrictName());
                }
                values.put(Icon, est.getIcon());
                values.put(Status, est.getStatus());
                values.put(OpDate, est.getOpDate());
                values.put(Ccommission, est.getCcommission());
                values.put(CommissionPolicies, est.getCommissionPolicies());
                values.put(CommissionMeans, est.getCommissionMeans());
                values.put(CustomerConfirm, est.getCustomerConfirm());
                values.put(CashPrizes, est.getCashPrizes());
                values.put(AgencyValidBegin, est.getAgencyValidBegin());
                values.put(AgencyValidEnd, est.getAgencyValidEnd());
                values.put(RiskTip, est.getRiskTip());
                values.put(Rhetoric, est.getRhetoric());
                values.put(Fitment, est.getFitment());
                values.put(Park, est.getPark());
                values.put(Developer, est.getDeveloper());
                values.put(AgencyMode, est.getAgencyMode());
                values.put(AgencyCompany, est.getAgencyCompany());
                values.put(GArea, est.getGArea());
                values.put(PlanArea, est.getPlanArea());
                values.put(PlanUnit, est.getPlanUnit());
                values.put(Landholdyr, est.getLandholdyr());
                values.put(GreenRatio, est.getGreenRatio());
                values.put(FloorRatio, est.getFloorRatio());
                values.put(MgtCompany, est.getMgtCompany());
                values.put(MgtPrice, est.getMgtPrice());
                values.put(Traffic, est.getTraffic());
                values.put(Infrastructure, est.getInfrastructure());
                values.put(IsOnline, est.getIsOnline());
                values.put(ModDate, est.getModDate());
                values.put(IconUrl, est.getIconUrl());
                values.put(ActCnt, est.getActCnt());

                if (est.isCanReg()) {
                    values.put(CanReg, "1");
                } else {
                    values.put(CanReg, "0");
                }
                EstData etData = est.getEstData();
                if (etData != null) {
                    values.put(AllEstateResolver.EstRank, etData.getEstRank());
                    values.put(AllEstateResolver.RegCnt, etData.getRegCnt());
                }
                values.put(ContractStatus, est.getContractStatus());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The existence check runs inside the transaction. As long as getReadableDatabase
            // hands back the same open connection, as SQLiteOpenHelper normally does, a duplicate
            // EstId later in the same list is found and updated rather than inserted twice.
            if (checkEst(est.getEstId()) != null) {
                db.update(TABLE_NAME, values, EstId + " = ?", new String[] {est.getEstId()});
            } else {
                db.insert(TABLE_NAME, null, values);
            }

        }
        // The commit is marked only after every element has been processed, and endTransaction
        // then commits it. Both calls run on the db field as last set by checkEst.
        db.setTransactionSuccessful();
        db.endTransaction();

    }

    /**
     * Existence test used by the writers. Returns the EstId of the last matching row, or null when
     * none matches. String.valueOf turns a null id into the text "null", which matches only a row
     * storing that text, not NULL columns.
     */
    public String checkEst(String estId) {

        db = dBHelper.getReadableDatabase();
        String id = null;
        String sql = "select " + EstId + " from " + TABLE_NAME + " where EstId = ?";
        Cursor c = db.rawQuery(sql, new String[] {String.valueOf(estId)});
        while (c.moveToNext()) {
            id = c.getString(c.getColumnIndex(EstId));
        }
        c.close();
        return id;
    }

    /**
     * Rebuilds a full bean from the last row with this EstId, or returns null when none exists.
     * Provincial, City and District objects are always created, even when their columns are NULL,
     * and City and District get their parent ids from the same row. EstData, RegCnt and
     * ContractStatus are not read here.
     */
    public EstateBean select(String estId) {
        EstateBean est = null;

        db = dBHelper.getReadableDatabase();
        String sql = "select * from " + TABLE_NAME + " where EstId = ?";
        Cursor c = db.rawQuery(sql, new String[] {String.valueOf(estId)});
        while (c.moveToNext()) {
            est = new EstateBean();
            est.setEstId(c.getString(c.getColumnIndex(EstId)));
            est.setEstName(c.getString(c.getColumnIndex(EstName)));
            est.setEstType(c.getString(c.getColumnIndex(EstType)));
            est.setFullPY(c.getString(c.getColumnIndex(FullPY)));
            est.setFirstPY(c.getString(c.getColumnIndex(FirstPY)));
            est.setAddress(c.getString(c.getColumnIndex(Address)));
            est.setLpt_x(c.getString(c.getColumnIndex(lpt_x)));
            est.setLpt_y(c.getString(c.getColumnIndex(lpt_y)));
            est.setAdName(c.getString(c.getColumnIndex(adName)));
            Provincial p = new Provincial();
            p.setProvincialId(c.getString(c.getColumnIndex(ProvincialId)));
            p.setProvincialName(c.getString(c.getColumnIndex(ProvincialName)));
            est.setProvincial(p);
            City city = new City();
            city.setCityId(c.getString(c.getColumnIndex(CityId)));
            city.setCityName(c.getString(c.getColumnIndex(CityName)));
            city.setProvincialId(c.getString(c.getColumnIndex(ProvincialId)));
            est.setCity(city);
            District d = new District();
            d.setDistrictId(c.getString(c.getColumnIndex(DistrictId)));
            d.setDistrictName(c.getString(c.getColumnIndex(DistrictName)));
            d.setCityId(c.getString(c.getColumnIndex(CityId)));
            est.setDistrict(d);
            est.setIcon(c.getString(c.getColumnIndex(Icon)));
            est.setStatus(c.getString(c.getColumnIndex(Status)));
            est.setOpDate(c.getString(c.getColumnIndex(OpDate)));
            est.setCcommission(c.getString(c.getColumnIndex(Ccommission)));
            est.setCommissionPolicies(c.getString(c.getColumnIndex(CommissionPolicies)));
            est.setCommissionMeans(c.getString(c.getColumnIndex(CommissionMeans)));
            est.setCustomerConfirm(c.getString(c.getColumnIndex(CustomerConfirm)));
            est.setCashPrizes(c.getString(c.getColumnIndex(CashPrizes)));
            est.setAgencyValidBegin(c.getString(c.getColumnIndex(AgencyValidBegin)));
            est.setAgencyValidEnd(c.getString(c.getColumnIndex(AgencyValidEnd)));
            est.setRiskTip(c.getString(c.getColumnIndex(RiskTip)));
            est.setRhetoric(c.getString(c.getColumnIndex(Rhetoric)));
            est.setFitment(c.getString(c.getColumnIndex(Fitment)));
            est.setPark(c.getString(c.getColumnIndex(Park)));
            est.setDeveloper(c.getString(c.getColumnIndex(Developer)));
            est.setAgencyMode(c.getString(c.getColumnIndex(AgencyMode)));
            est.setAgencyCompany(c.getString(c.getColumnIndex(AgencyCompany)));
            est.setGArea(c.getString(c.getColumnIndex(GArea)));
            est.setPlanArea(c.getString(c.getColumnIndex(PlanArea)));
            est.setPlanUnit(c.getString(c.getColumnIndex(PlanUnit)));
            est.setLandholdyr(c.getString(c.getColumnIndex(Landholdyr)));
            est.setGreenRatio(c.getString(c.getColumnIndex(GreenRatio)));
            est.setFloorRatio(c.getString(c.getColumnIndex(FloorRatio)));
            est.setMgtCompany(c.getString(c.getColumnIndex(MgtCompany)));
            est.setMgtPrice(c.getString(c.getColumnIndex(MgtPrice)));
            est.setTraffic(c.getString(c.getColumnIndex(Traffic)));
            est.setInfrastructure(c.getString(c.getColumnIndex(Infrastructure)));
            est.setIsOnline(c.getString(c.getColumnIndex(IsOnline)));
            est.setModDate(c.getString(c.getColumnIndex(ModDate)));
            est.setIconUrl(c.getString(c.getColumnIndex(IconUrl)));
            est.setActCnt(c.getString(c.getColumnIndex(ActCnt)));
            // Only the exact text "1" means registrable; NULL or "0" gives false.
            if ("1".equals(c.getString(c.getColumnIndex(CanReg)))) {
                est.setCanReg(true);
            } else {
                est.setCanReg(false);
            }
        }
        c.close();
        return est;
    }

    /**
     * Substring search over the estate name and FirstPY that returns only registrable estates. The
     * list is empty, never null, when nothing matches.
     */
    public List<SearchEstateBean> searchReg(String str) {
        List<SearchEstateBean> list = new ArrayList<SearchEstateBean>();
        db = dBHelper.getReadableDatabase();
        String sql = "select * from " + TABLE_NAME + " where EstName like ? or FirstPY like ?";
        // For example, str "ab" becomes "%ab%". Any % or _ the caller types also acts as a LIKE
        // wildcard, and a null str becomes "%null%".
        String pattern = "%" + str + "%";
        Cursor c = db.rawQuery(sql, new String[] {pattern, pattern});

        while (c.moveToNext()) {
            SearchEstateBean searchEstateBean = new SearchEstateBean();
            searchEstateBean.setEstId(c.getString(c.getColumnIndex(EstId)));
            searchEstateBean.setEstName(c.getString(c.getColumnIndex(EstName)));
            // The CanReg filter runs in Java after the query, so matches that are not registrable
            // are read and then dropped.
            if ("1".equals(c.getString(c.getColumnIndex(CanReg)))) {
                list.add(searchEstateBean);
            }
        }
        c.close();
        return list;
    }

    /**
     * Returns the stored update time, or null when the row or the value is missing. With no
     * matching row the read is skipped and date stays null.
     */
    public String getUpdateTime(String estId) {

        db = dBHelper.getReadableDatabase();
        String date = null;
        String sql = "select " + UPATEINFOTIME + " from " + TABLE_NAME + " where EstId = ?";
        try {
            Cursor c = db.rawQuery(sql, new String[] {String.valueOf(estId)});
            // Only the first row is read, even if several rows share this EstId.
            if (c.moveToNext()) {
                int indexDate = c.getColumnIndex(UPATEINFOTIME);
                date = c.getString(indexDate);
            }
            c.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Sets the update time on existing rows only. With no matching EstId the UPDATE changes
     * nothing and no row is created, so this must follow insert. A null time is stored as the text
     * "null" via String.valueOf, which getUpdateTime then returns as a non-null string.
     */
    public void updateInfoTime(String estId, String updateTime) {
        db = dBHelper.getWritableDatabase();
        String sql = "update " + TABLE_NAME + " set " + UPATEINFOTIME
                + "=? where EstId = ?";
        db.execSQL(sql, new Object[] {String.valueOf(updateTime), String.valueOf(estId)});
    }

    /**
     * Deletes every row for each given EstId, one statement per id and outside any transaction, so
     * a failure partway leaves the earlier deletes applied. Null or empty input returns before the
     * database is opened.
     */
    public void deleteEst(String[] array) {
        if (array == null || array.length == 0) {
            return;
        }
        db = dBHelper.getWritableDatabase();
        for (String s : array) {
            db.delete(TABLE_NAME, EstId + "=?", new String[] {s});
        }

    }

    /**
     * Maps each EstId to a LatLng built from its stored coordinates, with lpt_x as the latitude
     * and lpt_y as the longitude.
     */
    public HashMap<String, LatLng> getLatLng() {
        HashMap<String, LatLng> latLngs = new HashMap<>();
        db = dBHelper.getReadableDatabase();
        String sql = "select EstId,lpt_x,lpt_y from allEstate";
        Cursor c = db.rawQuery(sql, null);
        // A NULL or non-numeric coordinate makes Double.valueOf throw. The catch sits outside the
        // loop, so reading stops there and the map holds only the rows read before it.
        try {
            while (c.moveToNext()) {
                // When several rows share an EstId, the first coordinates read are kept.
                if (latLngs.containsKey(c.getString(c.getColumnIndex(EstId)))) {
                    continue;
                }
                latLngs.put(c.getString(c.getColumnIndex(EstId)),
                        new LatLng(Double.valueOf(c.getString(c.getColumnIndex(lpt_x))),
                                Double.valueOf(c.getString(c.getColumnIndex(lpt_y)))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closed after the catch, so the cursor is released whether or not parsing failed.
        c.close();
        return latLngs;
    }

    /**
     * Fills the given beans in place from their rows and returns them in input order; the list
     * holds the caller's own objects, not copies. An id with no row is left out. A null or empty
     * input returns an empty list without opening the database.
     */
    public List<EstateBean> getEstListByIds(List<EstateBean> ids) {
        List<EstateBean> estList = new ArrayList<>();
        if (ids == null || ids.size() == 0) {
            return estList;
        }
        db = dBHelper.getReadableDatabase();
        Cursor c = null;
        for (EstateBean estId:ids) {
            String id = estId.getEstId();
            c = db.rawQuery("select * from " + TABLE_NAME + " where " + EstId + "=?",
                    new String[] {String.valueOf(id)});
            while (c.moveToNext()) {
                // Only the columns needed here are copied, and the bean's other fields keep
                // whatever they held. If several rows share the id, the same bean is overwritten
                // and added once per row.
                estId.setEstId(c.getString(c.getColumnIndex(EstId)));
                estId.setEstName(c.getString(c.getColumnIndex(EstName)));
                estId.setEstType(c.getString(c.getColumnIndex(EstType)));
                estId.setLpt_x(c.getString(c.getColumnIndex(lpt_x)));
                estId.setLpt_y(c.getString(c.getColumnIndex(lpt_y)));
                estId.setAdName(c.getString(c.getColumnIndex(adName)));
                District d = new District();
                d.setDistrictId(c.getString(c.getColumnIndex(DistrictId)));
                d.setDistrictName(c.getString(c.getColumnIndex(DistrictName)));
                d.setCityId(c.getString(c.getColumnIndex(CityId)));
                estId.setDistrict(d);
                estId.setStatus(c.getString(c.getColumnIndex(Status)));
                estId.setCcommission(c.getString(c.getColumnIndex(Ccommission)));
                estId.setCashPrizes(c.getString(c.getColumnIndex(AllEstateResolver.CashPrizes)));
                estId.setModDate(c.getString(c.getColumnIndex(ModDate)));
                estId.setIconUrl(c.getString(c.getColumnIndex(IconUrl)));
                // A new EstData replaces any the bean already had. It carries only EstRank; RegCnt
                // is not read back.
                EstData estData = new EstData();
                estData.setEstRank(c.getInt(c.getColumnIndex(EstRank)));
                estId.setEstData(estData);
                estId.setContractStatus(c.getString(c.getColumnIndex(ContractStatus)));
                estList.add(estId);
            }
            // Each id's cursor is closed before the next query opens another.
            c.close();
        }
        return estList;
    }
}
