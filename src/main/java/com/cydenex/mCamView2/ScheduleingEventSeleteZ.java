package com.cydenex.mCamView2;

/**
 * The schedule editor opened from ScheduleingListPageZ, which marks a just-added schedule in its
 * own isAddSchedule.
 */
public class ScheduleingEventSeleteZ extends ScheduleingEventSelete {

	@Override
	boolean isNewSchedule() {
		return ScheduleingListPageZ.isAddSchedule;
	}
}
