/*
 * Holds one stopwatch lap: its numeric id, lap time, gap time and an optional user-given name.
 */
package com.telmelio.timers4me.provider;

public class LapInfo {
	private int id;
	private long lapTime;
	private long gapTime;
	private String lapName;

	public LapInfo(int id, long lapTime, long gapTime) {
		super();
		this.id = id;
		this.lapTime = lapTime;
		this.gapTime = gapTime;
	}

	public LapInfo() {
		super();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Long getLapTime() {
		return lapTime;
	}

	public void setLapTime(long laptime) {
		this.lapTime = laptime;
	}

	/**
	 * Times are stored as primitives but exposed as Long; passing null to setGapTime throws
	 * NullPointerException on unboxing.
	 */
	public Long getGapTime() {
		return gapTime;
	}

	public void setGapTime(Long gapTime) {
		this.gapTime = gapTime;
	}

	public String getLapName() {
		return lapName;
	}

	public void setLapName(String lapName) {
		this.lapName = lapName;
	}
	

}
