/*
 * Models a statistics response in which Data holds totals for the whole period plus a DailyList of
 * per-day rows. Most of the getters also format values for display: totals other than AllRenGouCnt
 * come back prefixed with a Chinese label, and per-day counts come back as the bare string. In
 * both cases null, empty or exactly "0" becomes "-". Setters store the raw strings, so this
 * formatting is redone on every read and the stored value never changes.
 */
package com.jalratix.ec.liandong.bean;

import android.text.TextUtils;

import com.jalratix.ec.liandong.interfaces.BodyCheck;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AnalyticalBean implements BodyCheck {
	private String RCode;
	private String RMessage;
	private Page Page;
	@SerializedName("Data")
	private AnlyticalData anlyData;

	@Override
	public String getRCode() {
		return RCode;
	}

	public void setRCode(String RCode) {
		this.RCode = RCode;
	}

	public String getRMessage() {
		return RMessage;
	}

	public void setRMessage(String RMessage) {
		this.RMessage = RMessage;
	}

	public Page getPage() {
		return Page;
	}

	public void setPage(Page page) {
		this.Page = page;
	}

	public AnlyticalData getAnlyData() {
		return anlyData;
	}

	public void setAnlyData(AnlyticalData anlyData) {
		this.anlyData = anlyData;
	}

	/**
	 * This is an inner, non-static class. The totals are strings, so only the exact text "0"
	 * counts as zero, and "00" is shown as it is.
	 */
	public class AnlyticalData {
		/**
		 * The DailyList entry of the JSON fills items, one AnlyticalItem per entry.
		 */
		private @SerializedName("DailyList")
		ArrayList<AnlyticalItem> items;
		private String AllRegCnt;
		private String AllLaiDianCnt;
		private String AllLaiFangCnt;
		private String AllRenChouCnt;
		private String AllRenGouCnt;

		/**
		 * For example "12" gives 共报备:12, while null, "" or "0" give 共报备: - with a space before the
		 * dash; the next three totals follow the same pattern with their own labels.
		 */
		public String getAllRegCnt() {
			if (TextUtils.isEmpty(AllRegCnt) || "0".equals(AllRegCnt)) {
				return "共报备: -";
			}
			return "共报备:" + AllRegCnt;
		}

		public void setAllRegCnt(String allRegCnt) {
			AllRegCnt = allRegCnt;
		}

		public String getAllLaiFangCnt() {
			if (TextUtils.isEmpty(AllLaiFangCnt) || "0".equals(AllLaiFangCnt)) {
				return "共来访: -";
			}
			return "共来访:" + AllLaiFangCnt;
		}

		public void setAllLaiFangCnt(String allLaiFangCnt) {
			AllLaiFangCnt = allLaiFangCnt;
		}

		public String getAllLaiDianCnt() {
			if (TextUtils.isEmpty(AllLaiDianCnt) || "0".equals(AllLaiDianCnt)) {
				return "共来电: -";
			}
			return "共来电:" + AllLaiDianCnt;
		}

		public void setAllLaiDianCnt(String allLaiDianCnt) {
			AllLaiDianCnt = allLaiDianCnt;
		}

		public String getAllRenChouCnt() {
			if (TextUtils.isEmpty(AllRenChouCnt) || "0".equals(AllRenChouCnt)) {
				return "共认筹: -";
			}
			return "共认筹:" + AllRenChouCnt;
		}

		public void setAllRenChouCnt(String allRenChouCnt) {
			AllRenChouCnt = allRenChouCnt;
		}

		/**
		 * Unlike the other totals, this returns the stored value with no label and no dash, so
		 * null stays null.
		 */
		public String getAllRenGouCnt() {
			return AllRenGouCnt;
		}

		public void setAllRenGouCnt(String allRenGouCnt) {
			AllRenGouCnt = allRenGouCnt;
		}

		public ArrayList<AnlyticalItem> getItems() {
			return items;
		}

		public void setItems(ArrayList<AnlyticalItem> items) {
			this.items = items;
		}

	}

	/**
	 * One row of DailyList; every count getter routes its value through checkStr, while getDate
	 * does not.
	 */
	public class AnlyticalItem {
		private String Date;
		private String FollowCnt;
		private String VisitCnt;
		private String RepostCnt;
		private String RegCnt;
		private String LaiFangCnt;
		private String LaiDianCnt;
		private String RenChouCnt;
		private String RenGouCnt;

		/**
		 * The AllFollowCnt, AllVisitCnt and AllRepostCnt accessors read and write FollowCnt,
		 * VisitCnt and RepostCnt; the All prefix appears only in the method names.
		 */
		public String getAllFollowCnt() {
			return checkStr(FollowCnt);
		}

		public void setAllFollowCnt(String allFollowCnt) {
			FollowCnt = allFollowCnt;
		}

		public String getAllVisitCnt() {
			return checkStr(VisitCnt);
		}

		public void setAllVisitCnt(String allVisitCnt) {
			VisitCnt = allVisitCnt;
		}

		public String getAllRepostCnt() {
			return checkStr(RepostCnt);
		}

		public void setAllRepostCnt(String allRepostCnt) {
			RepostCnt = allRepostCnt;
		}

		// Empty or zero counts are shown as "-"
		private String checkStr(String str) {
			// TextUtils.isEmpty treats null as empty, so a missing count also yields "-", and
			// callers cannot tell a missing count from a zero one; values such as "00" or " 0" are
			// returned unchanged.
			if (TextUtils.isEmpty(str) || "0".equals(str)) {
				return "-";
			}
			return str;
		}

		/**
		 * Date is returned as received, without checkStr, so a null or empty date is passed
		 * straight through.
		 */
		public String getDate() {
			return Date;
		}

		public void setDate(String date) {
			Date = date;
		}

		public String getRegCnt() {
			return checkStr(RegCnt);
		}

		public void setRegCnt(String regCnt) {
			RegCnt = regCnt;
		}

		public String getLaiFangCnt() {
			return checkStr(LaiFangCnt);
		}

		public void setLaiFangCnt(String laiFangCnt) {
			LaiFangCnt = laiFangCnt;
		}

		public String getLaiDianCnt() {
			return checkStr(LaiDianCnt);
		}

		public void setLaiDianCnt(String laiDianCnt) {
			LaiDianCnt = laiDianCnt;
		}

		public String getRenChouCnt() {
			return checkStr(RenChouCnt);
		}

		public void setRenChouCnt(String renChouCnt) {
			RenChouCnt = renChouCnt;
		}

		public String getRenGouCnt() {
			return checkStr(RenGouCnt);
		}

		public void setRenGouCnt(String renGouCnt) {
			RenGouCnt = renGouCnt;
		}
	}
}
