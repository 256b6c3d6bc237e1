package com.jalnoza.tictactoe.houseads;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.graphics.Pixmap;
import com.jalnoza.tictactoe.GameRenderer;

/**
 * Asks the house-ads server for an ad of another app of ours and keeps its image ready for
 * HouseAdsPopup. A failed request leaves no ad.
 */
public class HouseAds {

	public enum Market {
		GOOGLE
	}

	/**
	 * The house-ads server, set with the system property "houseads.server".
	 */
	public static final String SERVER = System.getProperty("houseads.server", "http://localhost:8017");

	private Market market;
	private String packageName;
	private boolean isLog;

	private ResponseAds response = new ResponseAds();
	private Pixmap image;
	private boolean isAds = false;

	/**
	 * packageName is this app's; isLog writes each request to the log. The renderer is not kept.
	 */
	public HouseAds(GameRenderer gr, Market market, String packageName, boolean isLog) {
		this.market = market;
		this.packageName = packageName;
		this.isLog = isLog;
	}

	public void loadAds() {
		send("/ads?package=" + packageName + "&market=" + market.name().toLowerCase(), new Answer() {
			@Override
			public void result(Net.HttpResponse httpResponse) {
				final ResponseAds answer = JSONParserAds.parseResponse(httpResponse.getResultAsString());
				if (answer.status)
					loadImage(answer);
			}
		});
	}

	private void loadImage(final ResponseAds answer) {
		send(answer.linkImage, new Answer() {
			@Override
			public void result(Net.HttpResponse httpResponse) {
				final byte[] bytes = httpResponse.getResult();
				Gdx.app.postRunnable(new Runnable() {
					@Override
					public void run() {
						try {
							image = new Pixmap(bytes, 0, bytes.length);
						} catch (Exception e) {
							return;
						}
						response = answer;
						isAds = true;
					}
				});
			}
		});
	}

	public void clickAds(String pkg) {
		send("/click?package=" + pkg + "&from=" + packageName, null);
	}

	private interface Answer {
		void result(Net.HttpResponse httpResponse);
	}

	private void send(String path, final Answer answer) {
		Net.HttpRequest request = new Net.HttpRequest(Net.HttpMethods.GET);
		final String url = path.startsWith("http") ? path : SERVER + path;
		request.setUrl(url);
		if (isLog)
			Gdx.app.log("HouseAds", url);
		Gdx.net.sendHttpRequest(request, new Net.HttpResponseListener() {
			@Override
			public void handleHttpResponse(Net.HttpResponse httpResponse) {
				if (answer != null && httpResponse.getStatus().getStatusCode() == 200)
					answer.result(httpResponse);
			}

			@Override
			public void failed(Throwable t) {
				if (isLog)
					Gdx.app.log("HouseAds", url + " failed: " + t);
			}

			@Override
			public void cancelled() {
			}
		});
	}

	/**
	 * True once the offered app's image is ready, until resetAds.
	 */
	public boolean isAds() {
		return isAds;
	}

	public Pixmap getImage() {
		return image;
	}

	/**
	 * The ad was shown: no new popup until the next load. The offer's details stay for the
	 * analytics of its outcome.
	 */
	public void resetAds() {
		isAds = false;
	}

	public String getPackageName() {
		return response.packageName;
	}

	public String getUrl() {
		return response.urlApp;
	}

	public int getNads() {
		return response.countApps;
	}
}
