/*
 * Wakes the process through the system job scheduler. On Android N and later, while a user is
 * logged in, each run schedules the next run of the same job one to three minutes later. It then
 * sends a heartbeat through LTHeartBeatManager and marks the job finished. Every step is logged,
 * and is also appended to a running log file when file logging is on.
 */
package com.syrorix.im.service;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.os.Build;

import com.syrorix.im.logic.LTHeartBeatManager;
import com.syrorix.im.logic.LTIMClient;
import com.syrorix.im.util.LTLogUtil;

/**
 * 使用系统调度信号来激活进程。
 */
public class LTJobSchedulerService extends JobService {
	private static final String TAG = "LTJobSchedulerService";

	@Override
	public boolean onStartJob(final JobParameters jobParameters) {
		LTLogUtil.saveRunningLog(this, "onStartJob");
		LTLogUtil.i(TAG, "JobScheduler onStartJob ");

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			if (LTIMClient.isUserLogin() == true) {
				JobScheduler mJobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
				// Job id 7777 is reused, so scheduling replaces any pending job with that id
				// instead of adding a second one.
				JobInfo.Builder mJobBuilder = new JobInfo.Builder(7777, new ComponentName(this, LTJobSchedulerService.class));

				mJobBuilder.setMinimumLatency(60 * 1000);//1分钟
				mJobBuilder.setOverrideDeadline(60 * 3 * 1000); //3分钟
				mJobBuilder.setRequiresDeviceIdle(false);

				if (mJobScheduler != null) {
					int ret = mJobScheduler.schedule(mJobBuilder.build());
					LTLogUtil.i(TAG, "JobScheduler ret: " + ret);
					LTLogUtil.saveRunningLog(this, "JobScheduler ret: " + ret);
				}
			}
		}

		LTHeartBeatManager.get().sendHeartBeat();

		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			jobFinished(jobParameters, true);
		} else {
			jobFinished(jobParameters, false);
		}
		return true;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		return false;
	}
}
