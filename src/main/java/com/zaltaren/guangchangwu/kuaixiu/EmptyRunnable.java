/*
 * Runnable whose run does nothing; setRing submits it to TaskExecutor.
 */
package com.zaltaren.guangchangwu.kuaixiu;

final class EmptyRunnable
	implements Runnable
{
	@Override
	public void run()
	{
	}
}
