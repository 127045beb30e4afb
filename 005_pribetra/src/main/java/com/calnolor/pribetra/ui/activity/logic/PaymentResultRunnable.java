/*
 * Runnable that, when run, calls LogicPaymentResultActivity.pollPaymentResult with the activity
 * given at construction.
 */
package com.calnolor.pribetra.ui.activity.logic;

final class PaymentResultRunnable
	implements Runnable
{

	PaymentResultRunnable(LogicPaymentResultActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		LogicPaymentResultActivity.pollPaymentResult(activity);
	}

	final LogicPaymentResultActivity activity;
}
