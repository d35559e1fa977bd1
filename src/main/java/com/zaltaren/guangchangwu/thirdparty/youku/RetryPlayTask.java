/*
 * EventBus task posted by DuoYoukuPlugin.onErrorListener; it calls the plugin's retry() when
 * executed.
 */
package com.zaltaren.guangchangwu.thirdparty.youku;

import com.zaltaren.guangchangwu.core.event.EventBus;

class RetryPlayTask extends EventBus.BackgroundTask {
	final DuoYoukuPlugin plugin;

	RetryPlayTask(DuoYoukuPlugin plugin){
		super();
		this.plugin = plugin;
	}

	@Override
	public void execute()
	{
		plugin.retry();
	}
}
