/*
 * Runs pre-submit checks on an order and reports the outcome through AlertCallback. checkOrder
 * computes two flags from the order and stored settings. checkAndAlert then may show a
 * confirmation dialog when the absolute out-of-money degree or premium rate exceeds a set
 * percentage. Next it may run the fee check, which sends a request through PbJYDataManager and
 * calls onWarned on a positive result. When no check stops the flow, onPassed fires once through
 * dismissCallback. One shared instance holds the callback, the trade type and the record of
 * contracts already alerted, so each checkOrder call replaces the previous call's callback.
 */
package com.galrero.pbmobile.trade;

import android.view.View;

import com.galrero.commutils.fileutils.PbPreferenceEngine;
import com.galrero.commutils.platModule.PbModuleObject;
import com.galrero.commutils.strbuf.PbSTD;
import com.galrero.pbmobile.PbActivityStack;
import com.galrero.pbmobile.customui.PbDialogBuilder;
import com.galrero.platform.PbPlatMainController;
import com.galrero.uimanager.data.PbGlobalData;
import com.galrero.uimanager.data.PbJYDataManager;
import com.galrero.uimanager.data.PbStockRecord;
import com.galrero.uimanager.data.PbTradeData;
import com.galrero.uimanager.data.tools.OptionTools;
import com.galrero.uimanager.data.tools.PriceTools;

import java.util.HashMap;

public class OrderAlertChecker
{
	public class AlertParams
	{
		public char buySell;
		public char openClose;
		public int hedgeType;
		public String priceInput;
		public String priceSource;
		public String countText;
		public char coverFlag;
	}

	public interface AlertCallback
	{
		void onWarned();
		void onPassed();
	}

	/**
	 * Keys are the market code concatenated with the contract ID; only presence matters, not the
	 * stored value. The map is created on first use and emptied by clearAlerts.
	 */
	HashMap<String, String> alertedKeys;

	private AlertCallback callback;

	private int transactionFee = 20;
	private boolean strikeCheck;
	private boolean priceCheck;

	private PbModuleObject moduleObject = new PbModuleObject();
	private final boolean priceOutCheck;
	private final boolean transactionFeeCheck;
	private int tradeType;

	private static OrderAlertChecker instance;
	/**
	 * The module query and the three global settings are read once here, so later changes to those
	 * globals are not seen by the single instance.
	 */
	private OrderAlertChecker()
	{
		PbPlatMainController.getInstance().queryModule("PbModuleTrade", 0, moduleObject);
		priceOutCheck = PbGlobalData.getInstance().getWTPriceOutCheck();
		transactionFeeCheck = PbGlobalData.getInstance().getWTTransactionFeeCheck();
		transactionFee = PbGlobalData.getInstance().getWTTransactionFee();
	}

	public AlertParams createParams()
	{
		return new AlertParams();
	}

	public static synchronized OrderAlertChecker getInstance()
	{
		if (instance == null)
		{
			instance = new OrderAlertChecker();
		}
		return instance;
	}

	/**
	 * Because && short-circuits, shouldAlert, which can record the contract as alerted, runs only
	 * for opening orders on two distinct records. priceCheck holds only when buySell and openClose
	 * are both '1' and both fee settings are on.
	 */
	public void checkOrder(int type, AlertCallback callback, PbStockRecord firstStock, PbStockRecord secondStock, AlertParams params)
	{
		this.tradeType = type;
		this.callback = callback;

		strikeCheck = isOpenPosition(params) && isNotSameRecord(firstStock, secondStock) && shouldAlert(firstStock);
		priceCheck = isCoverOrder(params) && isCoverCostEnabled();

		if (params != null)
		{
			checkAndAlert(params, firstStock, secondStock);
		}
	}

	private boolean isNotSameRecord(PbStockRecord firstStock, PbStockRecord secondStock)
	{
		return !OptionTools.isSameRecord(firstStock, secondStock);
	}

	private boolean isCoverOrder(AlertParams params)
	{
		return params.buySell == '1' && params.openClose == '1';
	}

	/**
	 * Empty or non-positive text falls back to a market price: secondStock's last price, or
	 * firstStock's reference price when that last price is 0, converted with secondStock's decimal
	 * and rate. Without a usable secondStock, the parsed value is returned unchanged.
	 */
	private float getPriceValue(final String priceText, PbStockRecord firstStock, PbStockRecord secondStock)
	{
		float inputValue = PbSTD.StringToValue(priceText);
		if (inputValue <= 0 && firstStock != null && firstStock.HQRecord != null)
		{
			int usePrice = PriceTools.getReferencePrice(firstStock);

			if (secondStock != null && secondStock.HQRecord != null)
			{
				inputValue = OptionTools.toFloatPrice(secondStock.HQRecord.nLastPrice != 0 ? secondStock.HQRecord.nLastPrice : usePrice, secondStock.PriceDecimal, secondStock.PriceRate);
			}
		}
		return inputValue;
	}

	private boolean isOpenPosition(AlertParams params)
	{
		return params.openClose == '0';
	}

	/**
	 * Setting NoticeONVirtualValue (default 2) picks the measure: 2 uses the out-of-money degree,
	 * and any other value uses the premium rate at the price from getPriceValue. Rounding keeps
	 * two decimals: 12.345 becomes round(1234.5)/100 = 12.35, which exceeds the default limit of
	 * 10 and shows the dialog.
	 */
	private void checkAndAlert(final AlertParams params, PbStockRecord firstStock, PbStockRecord secondStock)
	{
		if (strikeCheck)
		{
			int type = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "NoticeONVirtualValue", 2);
			final boolean useOutOfMoneyDegree = type == 2;

			float value = getPriceValue(params.priceSource, firstStock, secondStock);
			float absValue = Math.abs(useOutOfMoneyDegree ? OptionTools.getOutOfMoneyDegree(firstStock, secondStock) : OptionTools.getPremiumRate(value, firstStock, secondStock));
			float floatPercent = (float)(Math.round(absValue * 100)) / 100;
			final int percent = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "OutOfPercent", 10);

			// The early return after show() hands the rest of the flow to the confirm button,
			// which continues with the fee check or onPassed; cancel invokes neither callback
			// method.
			if (floatPercent > percent)
			{
				new PbDialogBuilder(PbActivityStack.getInstance().getCurrentActivity()).builder()
						.setMessage(String.format("%s合约", firstStock.ContractName) + String.format("%s(%s%%), 大于%s%%, \n确定下单吗?", (useOutOfMoneyDegree ? "虚值度" : "溢价率"),floatPercent, percent))
						.setCancelable(false).setCanceledOnTouchOutside(false)
						.setPositiveButton("确定", new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								if (priceCheck)
								{
									checkOptionAlert(params, firstStock, secondStock);
								}
								else
								{
									dismissCallback();
								}
							}
						})
						.setNegativeButton("取消", new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
							}
						}).show();
				return;
			}
		}
		if (priceCheck)
		{
			checkOptionAlert(params, firstStock, secondStock);
		}
		else
		{
			dismissCallback();
		}
	}

	private boolean shouldAlert(PbStockRecord firstStock)
	{
		// priceOutCheck is tested first, so while that global check is off no contract is recorded
		// in alertedKeys.
		return priceOutCheck && shouldAlertFirstOrder(firstStock);
	}

	private boolean isCoverCostEnabled()
	{
		boolean isCoverCostEnable = PbPreferenceEngine.getInstance().getBoolean("MySettingConfig", "SellCoverCost", true);
		return transactionFeeCheck && isCoverCostEnable;
	}

	/**
	 * Nulling the callback after onPassed makes repeated calls do nothing and keeps a callback
	 * from firing twice.
	 */
	private void dismissCallback()
	{
		if (callback != null)
		{
			callback.onPassed();
			callback = null;
		}
	}

	/**
	 * The price from priceInput is compared with the price from priceSource. An input of 0 is
	 * replaced by that price, so the difference is 0 and, whenever the fee is positive, the order
	 * goes to requestCountOrder. For example, 2.50 against 2.48 with StrikeUnit 10000 and count 1
	 * gives about 200, which is not below 20, so onPassed fires. countText must be a plain
	 * integer, since Integer.valueOf throws on anything else. A positive request result calls
	 * onWarned; any other result runs no callback.
	 */
	private void checkOptionAlert(AlertParams params, PbStockRecord firstStock, PbStockRecord secondStock)
	{
		if (firstStock != null && firstStock.OptionRecord != null)
		{
			float limitDown = PbSTD.StringToValue(params.priceInput);
			float strikePrice = getPriceValue(params.priceSource, firstStock, secondStock);
			limitDown = limitDown == 0?strikePrice:limitDown;
			int count = Integer.valueOf(params.countText);
			if ((strikePrice - limitDown) * firstStock.OptionRecord.StrikeUnit * count < getTransactionFee())
			{
				int orderResult = requestCountOrder(params, firstStock);
				if (orderResult > 0)
				{
					if (callback != null)
					{
						callback.onWarned();
					}
				}
			}
			else
			{
				dismissCallback();
			}
		}
		else
		{
			dismissCallback();
		}
	}

	private float getTransactionFee()
	{
		return transactionFee;
	}

	// 返回该合约是否已提示过，未提示过则记录下来
	public boolean markAlertShown(String market, String contractID)
	{
		// A null market or contract returns false without recording anything, so such orders count
		// as not yet alerted every time.
		boolean isAlerted = false;
		if (market != null && contractID != null)
		{
			if (alertedKeys == null)
			{
				alertedKeys = new HashMap<String, String>();
			}
			String key = market+contractID;
			if (alertedKeys.containsKey(key))
			{
				isAlerted = true;
			}
			else
			{
				alertedKeys.put(key, "alerted");
			}
		}
		return isAlerted;
	}

	/**
	 * NoticeAtFirstOrder 0 (the default) alerts only on the first order per contract since the
	 * last clearAlerts; any other value alerts on every order.
	 */
	private boolean shouldAlertFirstOrder(PbStockRecord stock)
	{
		boolean shouldAlert = false;
		int type = PbPreferenceEngine.getInstance().getInt("MySettingConfig", "NoticeAtFirstOrder", 0);
		if (type == 0)
		{
			boolean isAlerted = markAlertShown(stock.MarketCode, stock.ContractID);
			if (!isAlerted)
			{
				shouldAlert = true;
			}
		}
		else
		{
			shouldAlert = true;
		}
		return shouldAlert;
	}

	public void clearAlerts()
	{
		if (alertedKeys != null)
		{
			alertedKeys.clear();
		}
	}

	/**
	 * The tradeType from the latest checkOrder is passed as both of the first two arguments. When
	 * coverFlag is not '0', the cover price comes from OptionTools.getPriceByType with type 5;
	 * otherwise an empty string is sent.
	 */
	private int requestCountOrder(AlertParams params, PbStockRecord firstStock)
	{
		String tradeMarket = PbTradeData.GetTradeMarketFromHQMarket(firstStock.MarketID, firstStock.GroupFlag);
		String contractCode = firstStock.ContractID;
		String GDZH = PbJYDataManager.getInstance().getCurrentTradeData().GetGDZHFromMarket(tradeMarket);
		int hedgeFlag = params.hedgeType;
		String xwh = PbJYDataManager.getInstance().getCurrentTradeData().GetXWHFromMarket(tradeMarket);
		String coverPrice = "";
		if(params.coverFlag!='0')
		{
			coverPrice =  String.valueOf(OptionTools.getPriceByType(5, firstStock));
		}
		return PbJYDataManager.getInstance().Request_JYCC(tradeType,
				tradeType,
				GDZH,
				xwh,
				tradeMarket,
				contractCode,
				params.buySell,
				params.openClose,
				params.countText,
				params.priceSource,
				hedgeFlag,
				params.coverFlag,
				coverPrice);
	}
}
