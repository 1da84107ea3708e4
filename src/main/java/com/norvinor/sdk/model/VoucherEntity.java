/*
 * Holds one voucher: money amounts in fen, dates as yyyy/MM/dd HH:mm:ss strings, a term in days,
 * and open and unused flags. Display getters convert these values. Amounts become yuan strings,
 * dates are normalized through getRegTime, and time checks compare parsed timestamps with the
 * current clock.
 */
package com.norvinor.sdk.model;

import com.norvinor.sdk.presenter.NormalUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 红包券相关的实体
 */
public class VoucherEntity {

	/**
	 * 游戏名称
	 */
	private String GameName;


	/**
	 * 游戏ID
	 */
	private int GameId;

	/**
	 * 领取码
	 */
	private String Code;


	/**
	 * 有效期限
	 */
	private int Term;

	/**
	 * 抵扣金额(分)
	 */
	private int Money;
	/**
	 * 抵扣限制最低总价(分)
	 */
	private int MinPay;


	/**
	 * 有效期开始时间
	 */
	private String StartDate;
	/**
	 * 有效期结束时间
	 */
	private String EndDate;

	/**
	 * 红包券ID
	 */
	private int Id = -1;
    /**
     * 红包券名称
     */
    private String Name;

	/**
	 * 获取游戏ID
	 */
	public int getGameId() {
		return GameId;
	}
	/**
	 * 获取游戏名称
	 */
	public String getGameName() {
		return GameName;
	}

	/**
	 * 获取Id
	 */
	public int getId() {
		return Id;
	}

	/**
	 * 获取领取码
	 */
	public String getCode() {
		return Code;
	}


	/**
	 * 获取满足后抵扣金额(分)
	 */
	public int getMoney() {
		return Money;
	}

	public int getMinPay() {
		return MinPay;
	}

	/**
	 * 获取有效期开始时间,
	 */
	public String getStartDate() {
		return StartDate;
	}

    /**
     * 剩余时间
     *
     * @return 结束时刻的时:分，剩余不足两天时才有值
     */
	public String getSurplusTime() {
		// Takes the hour and minute of the normalized end time, so a time part of 18:30:00 yields
		// 18 and 30. EndDate must contain a space before the time part, or the [1] index throws.
		String[] hourMinute = getRegTime(EndDate).split(" ")[1].split(":");

		// Milliseconds left until EndDate; the value is negative once that time has passed.
		long millis = NormalUtil.getTimestampByTime(EndDate, "yyyy/MM/dd HH:mm:ss") - System.currentTimeMillis();
		String surplusTime = "";
		// 172800000 ms is 48 hours and 86400000 ms is 24 hours. The inner branch yields the same
		// text as the outer one, so any remaining time under 48 hours, including a past end,
		// returns HH:mm, and any other value returns an empty string.
		if (millis < 172800000) {// 不足两天
			surplusTime = hourMinute[0] + ":" + hourMinute[1];
			if (millis < 86400000) {// 不足一天
				surplusTime = hourMinute[0] + ":" + hourMinute[1];
			}
		}

		return surplusTime;
	}

	/**
	 * Converts slashes to dashes, then parses and reformats as yyyy-MM-dd HH:mm:ss to zero-pad
	 * fields; unparsable text comes back with only the slash replacement.
	 */
	public String getRegTime(String time) {
		String regTime = time.replace("/", "-");

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		try {
			Date date = sdf.parse(regTime);

			regTime = sdf.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return regTime;
	}

	/**
	 * 获取有效期结束时间
	 */
	public String getEndDate() {
		return EndDate;
	}
	/**
	 * 是否开始
	 * @return
	 */
	public boolean isStart() {
		// True once the start time is at or before now.
		return NormalUtil.getTimestampByTime(StartDate, "yyyy/MM/dd HH:mm:ss") <= System.currentTimeMillis();
	}
	/**
	 * 获取使用有效期, 开始日期~结束日期
	 */
	public String getVoucherTime() {
		// Joins the date parts of the normalized start and end with ~, dropping the times.
		return getRegTime(StartDate).split(" ")[0]+ "~" + getRegTime(EndDate).split(" ")[0];
	}
	/**
	 * 获取有效期限提示
	 * 有效期限不大于0时为空字符串
	 */
	public String getVoucherHintTimeString() {
		String time = "";
		// A term of 0 or less yields an empty string; a term of 7 yields 有效期7天.
		if (Term > 0) {
			time += "有效期" + Term + "天";
		}

		return time;
	}
	/**
	 * 获取抵扣限制最低总价的提示
	 */
	public String getVoucherHintString() {
		String time = "";
		// Whole-yuan amounts drop their decimals: MinPay 2000 gives 满20元可用, and MinPay 1050 gives
		// 满10.50元可用.
		if (MinPay % 100 != 0) {
			time += "满" +String.format("%.2f", MinPay/100.0)+"元可用";
		} else {
			time += "满" +String.format("%.0f", MinPay/100.0)+"元可用";
		}
		return time;
	}

	/**
	 * 获取满足后抵扣金额(分)的显示字符串
	 */
	public String getVoucherMoneyString() {
		String money = "";
		// Converts fen to yuan with the same rule: 500 gives 5, and 150 gives 1.50.
		if (Money % 100 != 0) {
			money = String.format("%.2f", Money/100.0);
		} else {
			money = String.format("%.0f", Money/100.0);
		}
		return money;
	}

	/**
	 * 获取红包券名称
	 * @return
	 */
	public String getVoucherNameString() {
		return Name;
	}


	/**
	 * 获取有效期字符串, 开始日期-结束日期
	 * 有效期限不为0且不隐藏时追加有效期限
	 */
	public String getVoucherTimeString(boolean hideTerm) {
		// Uses the raw strings, so the dates keep their slashes and are joined with a dash. Unless
		// hideTerm is true, any nonzero term, including a negative one, is appended as a bare
		// number with no unit.
		String time = StartDate.split(" ")[0] + "-" + EndDate.split(" ")[0];
		if (Term != 0 && !hideTerm) {
			time += "" + Term + "";
		}
		return time;
	}

	/**
	 * 获取有效期结束日期
	 * @return
	 */
	public String getVoucherTimeStringForUseVoucherAdapter() {
		String time = "";
		// Only the normalized end date, without the time.
		time += getRegTime(EndDate).split(" ")[0];
		return time;
	}
	/**
	 * 是否开启此红包券
	 */
	private boolean isOpen = false;

	/**
	 * isOpen and isNoUse are plain flags set by callers; nothing in this class reads them.
	 */
	public boolean isOpen() {
		return isOpen;
	}

	public void setOpen(boolean open) {
		isOpen = open;
	}

    private boolean isNoUse = false;

    public boolean isNoUse() {
        return isNoUse;
    }

    public void setNoUse(boolean noUse) {
        isNoUse = noUse;
    }

	public void setGameName(String gameName) {
		GameName = gameName;
	}
	public void setGameId(int gameId) {
		GameId = gameId;
	}
	public void setCode(String code) {
		Code = code;
	}
	public void setTerm(int term) {
		Term = term;
	}
	public void setMoney(int money) {
		Money = money;
	}
	public void setMinPay(int minPay) {
		MinPay = minPay;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public void setId(int id) {
		Id = id;
	}
	public void setName(String name) {
		Name = name;
	}
}
