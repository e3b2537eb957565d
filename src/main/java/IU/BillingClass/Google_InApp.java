/*
 * Drives Google Play in-app purchases for the page layer through IabHelper. Setup starts billing,
 * and if the billing-check flag is set, an inventory query then notifies the purchase listener. A
 * purchase request stores the product id, loads sale prices first if needed, and launches the
 * purchase flow once prices are ready (code 11111). A successful purchase sends its receipt to the
 * server, whose result clears the stored id and may notify the listener. Inventory results go back
 * to the page layer tagged 1000 or 1001.
 */
package IU.BillingClass;

import LORLEVIO.Layer.PageLayer;

import IU.Purchase.PurchaseListener;

import Network_bma.SendReceipt;
import Network_bma.inapp_sale_info;
import Network_bma.interfacePriceData;
import Network_bma.interfaceReceipt;

import android.widget.Toast;

import taltemex.cont.kambu_movie_eng.ContainerActivity;
import taltemex.cont.kambu_movie_eng.R;

import com.example.com.billing.IabHelper;
import com.example.com.billing.IabResult;
import com.example.com.billing.Inventory;
import com.example.com.billing.Purchase;

import org.cocos2d.nodes.CCDirector;

public class Google_InApp extends BillingManager implements IabHelper.OnIabSetupFinishedListener,
IabHelper.OnIabPurchaseFinishedListener, interfacePriceData,interfaceReceipt
{
	public final static String InAppKey="YOUR_BASE64_ENCODED_PUBLIC_KEY";
	/**
	 * The same code is passed to launchPurchaseFlow and handleActivityResult, so the two stay
	 * matched.
	 */
	private static final int requestCode=10001;
	private IabHelper inappHelper=null;
	private PurchaseListener purcaselistener=null;
	
	private inapp_sale_info inapp_price_data=null;
	
	/**
	 * Id of the purchase in progress; it is read again after price data arrives and is reset to
	 * empty when the receipt result comes back.
	 */
	private String purchase_id = "";
	private PageLayer pageLayer=null;
	public boolean CBCall=false;
	

	//---------------------------BillingCheck 콜백필요시;-------------------
	IabHelper.QueryInventoryFinishedListener CheckBilling=new IabHelper.QueryInventoryFinishedListener() {
		// The query result is ignored; any completed query just signals the listener to start.
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			purcaselistener.StartCall();
		}
	};
	
	/**
	 * Forwards a successful inventory to the page layer with tag 1000; failures are dropped
	 * silently.
	 */
	IabHelper.QueryInventoryFinishedListener InitBillingData=new IabHelper.QueryInventoryFinishedListener() 
	{
		public void onQueryInventoryFinished(IabResult result, Inventory inv)
		{
			//--------결재 실패 -> 구매못함
			if (result.isFailure()) return;

			pageLayer.UpdataPurchase(purchase_id,1000,result,inv);
		}
	};

	/**
	 * Used after a failed purchase with response 7; the page layer receives tag 1001 instead of
	 * 1000.
	 */
	IabHelper.QueryInventoryFinishedListener reBilling=new IabHelper.QueryInventoryFinishedListener() 
	{
		public void onQueryInventoryFinished(IabResult result, Inventory inv)
		{
			//--------결재 실패 -> 구매못함
			if (result.isFailure()) return;

			pageLayer.UpdataPurchase(purchase_id,1001,result,inv);
		}
	};
	
	/**
	 * The flag is set before startSetup because onIabSetupFinished reads it when setup completes.
	 */
	public void set_Google_InApp(PurchaseListener pl,PageLayer pl_l,ContainerActivity ac , boolean CbCall)
	{
		m_Activity=ac;
		pageLayer=pl_l;
		setBillingCheck(CbCall);
		purcaselistener=pl;
		inappHelper = new IabHelper(m_Activity, InAppKey);
		inappHelper.startSetup(this);
		inapp_price_data=new inapp_sale_info(this,m_Activity);
		
		
	}
	
	/**
	 * Sets no listener or page layer, so setPurchaseListener and set_page_layer must be called
	 * before purchase or a receipt result.
	 */
	public void set_Google_InApp(ContainerActivity ac,boolean CbCall)
	{
		m_Activity=ac;
		setBillingCheck(CbCall);
		inappHelper = new IabHelper(m_Activity, InAppKey);
		inappHelper.startSetup(this);
		inapp_price_data=new inapp_sale_info(this,m_Activity);
	}
	public void setPurchaseListener(PurchaseListener pl)
	{
		purcaselistener=pl;
	}
	public void set_page_layer(PageLayer pl)
	{
		pageLayer=pl;
	}
	@Override
	public void onIabSetupFinished(IabResult result)
	{
		if (result.isSuccess())
		{
			if(isBillingCheck())CheckBilling(); //인터페이스 콜백을 요한다면 해당함수 호출
		}
	}
	/**
	 * If price data is not loaded yet, only the price request is sent; the flow is launched later
	 * from purchaseCall with the stored id.
	 */
	private void PurchaseCall(String p_id)
	{
		
		String[] pricelist=pageLayer.book_KEY;
		purchase_id=p_id;
		try {
			if(!inapp_price_data.Check_priceData())inapp_price_data.Sale_data(inappHelper,pricelist,true);
			else inappHelper.launchPurchaseFlow(m_Activity, purchase_id, requestCode, this);
		} 
		catch(IllegalStateException e)
		{
			e.printStackTrace();
			// Hands the helper a result with no data for this request code before the account
			// message is shown.
			inappHelper.handleActivityResult(requestCode, -1, null);
			Toast.makeText(m_Activity, m_Activity.getString(R.string.google_account), Toast.LENGTH_LONG).show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			inappHelper.handleActivityResult(requestCode, -1, null);
			Toast.makeText(m_Activity, m_Activity.getString(R.string.google_account), Toast.LENGTH_LONG).show();
		}
		

	}
	
	/**
	 * Posted to the UI thread because launching the purchase flow needs the activity.
	 */
	public void purchase(final String p_id)
	{
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() 
		{
			@Override
			public void run()
			{
				PurchaseCall(p_id);
			}
		});
				
		
	}
	public void InitBillingData()
	{
		inappHelper.queryInventoryAsync(InitBillingData);
	}
	public void CheckBilling()
	{
		inappHelper.queryInventoryAsync(CheckBilling);
	}
	/**
	 * 결제 결과 콜백
	 * 응답 코드 7이면 구매 내역을 다시 조회한다.
	 */
	
	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase info) 
	{
		if(result.isFailure())//-----------결제 실패-------------
		{
			// Only response 7 triggers a new inventory query; every other failure ends here with
			// no message.
			switch(result.getResponse())
			{
			case 7:inappHelper.queryInventoryAsync(reBilling);break;
			default:break;
			}
			return;
		}
		/**
		 * 결제가 완료되면 영수증을 서버로 전송한다.
		 */
		SendReceipt m_bluepin_server=new SendReceipt(m_Activity,inapp_price_data);
		m_bluepin_server.HttpPostData(info,this);			
		
	}
	
	@Override
	public void purchaseCall(int result)
	{
		// 11111 means price data is ready: the stored purchase id is launched, or nothing happens
		// if it is empty. -1111 shows a please-start message.
		switch(result)
		{
		case 11111:
			
			if(purchase_id!=null&&!purchase_id.equals(""))
			{
				try 
				{
					inappHelper.launchPurchaseFlow(m_Activity, purchase_id, requestCode, this);
				} 
				catch (IllegalStateException e)
				{
					e.printStackTrace();
					inappHelper.handleActivityResult(requestCode, -1, null);
					Toast.makeText(m_Activity, m_Activity.getString(R.string.google_account), Toast.LENGTH_LONG).show();
				}
				catch (Exception e)
				{
					e.printStackTrace();
					inappHelper.handleActivityResult(requestCode, -1, null);
					Toast.makeText(m_Activity, m_Activity.getString(R.string.google_account), Toast.LENGTH_LONG).show();
				}
			}
		break;
		case -1111:
			Toast.makeText(m_Activity, m_Activity.getString(R.string.Message_plaese_start), Toast.LENGTH_LONG).show();
		break;
		}
	}
	@Override
	public void interfaceReceipt_Complete(int result,String id) {
		
		switch(result)
		{
		// 1000 tells the listener which item was bought; 20000 only clears the id; other codes
		// leave purchase_id set.
		case 1000:purcaselistener.UpdataPurchase(id);purchase_id="";break;
		case 20000:purchase_id="";break;
		}

	}
	
	public IabHelper getInappHelper() {
		return inappHelper;
	}

}
