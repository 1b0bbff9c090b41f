/*
 * Formats amounts like Money.convertPoint, with up to three commas and a one-digit ".0" fraction
 * dropped, but fractions beyond two digits are cut rather than rounded.
 */
package com.syvaza.utility;

import java.math.BigDecimal;

import org.apache.log4j.Logger;

public class MoneyConverter {
	
	private static final transient Logger logger = Logger.getLogger(MoneyConverter.class);

	public static String convertPoint(double paramMoney){

		// String.valueOf(1.0E7) is "1.0E7", whose BigDecimal has a negative scale, so setScale(1)
		// turns it into "10000000.0" before the split at '.'. Example: 1234567.891 gives
		// "1,234,567.89".
		BigDecimal plain	= new BigDecimal(String.valueOf(paramMoney));
		String amount		= plain.scale() > 0 ? plain.toPlainString() : plain.setScale(1).toPlainString();
		String amountComma	= amount.substring(0,amount.indexOf('.'));
		String tempFirst	= "";
		String tempLast		= "";
		String tempFirstComma = "";

		String moneyField = "";

		for(int n = amountComma.length(); n > 0; n --){
			if(n == amountComma.length() - 3 || n == amountComma.length() - 6 || n == amountComma.length() - 9){
				tempFirstComma = amountComma.substring(n-1,n) + "," + tempFirstComma;
			}else{
				tempFirstComma = amountComma.substring(n-1,n) + tempFirstComma;
			}

		}

		if(amount.indexOf('.') != -1 ){

			for (int x=0; x < amount.length(); x++) {
				tempFirst = amount.substring(0,amount.indexOf('.'));
				tempLast = amount.substring(amount.indexOf('.'),amount.length());
			}

			if(tempLast.length() == 2 && tempLast.equalsIgnoreCase(".0")){
				tempLast = "";
			}else if(tempLast.length() == 2){
				tempLast += "0";
			}else if(tempLast.length() > 3){
				tempLast = tempLast.substring(0,3);
			}

			moneyField = tempFirstComma + tempLast;

		}else{
			moneyField = tempFirstComma + "";
		}

		return moneyField;
	}
	
	/**
	 * Example: "1234567.891" gives "1,234,567.89", "1000" gives "1,000", and an empty string gives
	 * "".
	 */
	public static String convertPoint(String paramMoney){

		// ".0" is appended only when the input has no '.', and an input containing '.' is split at its first '.',
		// and the fraction is cut to two characters.
		String amount		= paramMoney.indexOf('.') != -1 ? paramMoney : paramMoney+".0";
		String amountComma	= amount.substring(0,amount.indexOf('.'));
		String tempFirst	= "";
		String tempLast		= "";
		String tempFirstComma = "";

		String moneyField = "";

		for(int n = amountComma.length(); n > 0; n --){
			if(n == amountComma.length() - 3 || n == amountComma.length() - 6 || n == amountComma.length() - 9){
				tempFirstComma = amountComma.substring(n-1,n) + "," + tempFirstComma;
			}else{
				tempFirstComma = amountComma.substring(n-1,n) + tempFirstComma;
			}

		}

		if(amount.indexOf('.') != -1 ){

			for (int x=0; x < amount.length(); x++) {
				tempFirst = amount.substring(0,amount.indexOf('.'));
				tempLast = amount.substring(amount.indexOf('.'),amount.length());
			}

			if(tempLast.length() == 2 && tempLast.equalsIgnoreCase(".0")){
				tempLast = "";
			}else if(tempLast.length() == 2){
				tempLast += "0";
			}else if(tempLast.length() > 3){
				tempLast = tempLast.substring(0,3);
			}

			moneyField = tempFirstComma + tempLast;

		}else{
			moneyField = tempFirstComma + "";
		}

		return moneyField;
	}

}
