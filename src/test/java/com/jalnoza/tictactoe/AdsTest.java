/*
 * Checks the ads with the house-ads server running: the banner following the scenes, the
 * full-screen ad, pause and resume, and the house-ad popup's tap, close, back and timeout. The
 * last test runs without the server.
 */
package com.jalnoza.tictactoe;

import org.junit.Test;

import device.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AdsTest extends OnPhone {

	/**
	 * The colour the house-ad image shows at 512, 300. The tests compare against it to tell
	 * whether the popup is on screen.
	 */
	private static final int OFFERED_IMAGE = 0x2e9e4f;
	private static final String OFFERED = "org.example.fourinarow";

	/**
	 * Like printed(), but it matches a substring for lines whose remaining parts vary.
	 */
	private void printedPart(String part) {
		assertTrue(part + " in " + device.printed, device.printed.stream().anyMatch(line -> line.contains(part)));
	}

	{
		// JUnit builds a new instance for each test, so this runs before every launch().
		// withoutTheServerNoHouseAd clears the flag before it launches.
		houseAds = true;
	}

	@Test
	public void bannerFollowsTheScenesAndLoadedFullscreenAdShowsOnModeScenes() throws Exception {
		launch();
		printed("[PluginAds] smart banner 1228x60");
		printed("[PluginAds] banner hidden");
		// Closing the house ad with its cross and opening the game-type menu must not show the
		// banner yet.
		play("tap 875 502", "wait 1", "tap 512 180", "wait 3");
		assertFalse(device.printed.contains("[PluginAds] banner shown"));
		play("tap 512 277", "wait 3");
		printed("[PluginAds] banner shown");
		printed("[PluginAds] full-screen ad not loaded");
		play("tap 512 340", "wait 3");
		printed("[PluginAds] full-screen ad loaded");
		printed("[Analytics] UA-00000000-0 {screen=PVP 3x3, type=screenview}");
		// Back from the 3x3 game returns to a mode scene, where the ad loaded earlier is shown.
		play("key BACK", "wait 3");
		printed("[PluginAds] full-screen ad shown");
	}

	@Test
	public void adsResumeWhenThePhoneComesBack() throws Exception {
		launch();
		play("pause", "resume", "wait 4");
		java.util.List<String> lines = device.printed;
		// The search starts at the first pause line, so a resume logged before it does not count.
		assertTrue(lines.subList(lines.indexOf("[PluginAds] pause"), lines.size()).contains("[PluginAds] resume"));
	}

	@Test
	public void houseAdTapOpensTheOfferedAppAndIsCounted() throws Exception {
		launch();
		play("wait 1");
		assertEquals(OFFERED_IMAGE, colour(512, 300));
		play("tap 512 300", "wait 1");
		printed("activity started: android.intent.action.VIEW market://details?id=" + OFFERED);
		printedPart("action=Click, category=HouseAds, label=" + OFFERED + " [1]");
		// The server counted exactly one click, and the popup is gone afterwards.
		assertEquals(1, Device.houseAds.clicks(OFFERED));
		assertTrue(OFFERED_IMAGE != colour(512, 300));
	}

	@Test
	public void houseAdCrossCloses() throws Exception {
		launch();
		play("wait 1", "tap 875 502", "wait 1");
		printedPart("action=Close, category=HouseAds");
		assertTrue(OFFERED_IMAGE != colour(512, 300));
	}

	@Test
	public void houseAdBackCloses() throws Exception {
		launch();
		play("wait 1", "key BACK", "wait 1");
		printedPart("action=Close, category=HouseAds");
		// Back closes only the popup. On the bare main menu, Back would finish the activity.
		assertFalse(device.printed.contains("activity finished"));
	}

	@Test
	public void houseAdClosesWhenItsTimeIsUp() throws Exception {
		launch();
		// Twelve seconds outlasts the popup's timer, so it closes by itself.
		play("wait 12");
		printedPart("action=TimeUp, category=HouseAds");
		assertTrue(OFFERED_IMAGE != colour(512, 300));
	}

	@Test
	public void withoutTheServerNoHouseAd() throws Exception {
		houseAds = false;
		launch();
		play("wait 1");
		assertTrue(OFFERED_IMAGE != colour(512, 300));
		assertFalse(device.printed.stream().anyMatch(line -> line.contains("HouseAds")));
	}
}
