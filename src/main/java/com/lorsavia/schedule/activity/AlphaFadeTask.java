/*
 * Background loop for WelcomActivity that calls fadeStep every 100 ms until that step clears the
 * activity's running flag at zero alpha.
 */
package com.lorsavia.schedule.activity;

class AlphaFadeTask implements Runnable {
	final WelcomActivity activity;
	
		AlphaFadeTask(WelcomActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			while (activity.running) {
				try {
					Thread.sleep(100);
					activity.fadeStep();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
