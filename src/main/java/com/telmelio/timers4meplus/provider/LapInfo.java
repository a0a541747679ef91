/*
 * Holds one recorded stopwatch entry: id, lap time, gap time and an optional user-given name. The
 * stopwatch log adapter treats id 0 as a pause entry rather than a lap.
 */
package com.telmelio.timers4meplus.provider;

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
	public void setLapTime(long lapTime) {
		this.lapTime = lapTime;
	}
	public Long getGapTime() {
		return gapTime;
	}
	/**
	 * Takes a boxed Long, so passing null throws NullPointerException when it is unboxed into the
	 * field.
	 */
	public void setGapTime(Long pausedTime) {
		this.gapTime = pausedTime;
	}
	
	public String getLapName() {
		return lapName;
	}
	public void setLapName(String lapName) {
		this.lapName = lapName;
	}

	
}
