/*
 * Stand-in for the payment (billing) service, which is not rebuilt here: it takes every order and
 * always answers that the order is unpaid.
 */
package com.selroren.orienteering.payment;

public class PaymentService {

	/**
	 * True once the order is paid; this stand-in never pays.
	 */
	public static boolean pay(String order) {
		return false;
	}
}
