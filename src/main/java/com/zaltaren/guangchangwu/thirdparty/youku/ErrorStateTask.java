/*
 * Runnable posted by ReleaseAndErrorTask that moves the player view to ERROR, reaching the plugin
 * through that task.
 */
package com.zaltaren.guangchangwu.thirdparty.youku;

import com.zaltaren.guangchangwu.media.state.PlayerState;

class ErrorStateTask implements Runnable{
	final ReleaseAndErrorTask task;

	ErrorStateTask(ReleaseAndErrorTask task){
		this.task = task;
	}

	@Override
	public void run()
	{
		task.plugin.playerView.setState(PlayerState.ERROR);
	}
};
