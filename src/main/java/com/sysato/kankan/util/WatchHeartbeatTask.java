/*
 * Runnable that resolves the heartbeat host and opens a UDP socket. Then, every 20 seconds until
 * stopped, starting after the first wait, it sends one datagram holding the device udid and the
 * video id as JSON. A failure to resolve the host, open the socket or send ends the thread.
 */
package com.sysato.kankan.util;

import com.bravovio.AppConfig;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * 观看心跳包
 */
class WatchHeartbeatTask implements Runnable {

	private DatagramSocket socket;
	private InetAddress address;
	private int videoId;
	private boolean running = false;
	
	public WatchHeartbeatTask(int vid) {
		videoId = vid;
		running = true;
	}
	
	/**
	 * stop does not notify the waiting thread, so run returns once the current wait ends, up to 20
	 * seconds later, and sends nothing more.
	 */
	public void stop() {
		running = false;
	}
	
	@Override
	public void run() {
		try {
			address = InetAddress.getByName("heartbeat.service.example");
		} catch (UnknownHostException e1) {
			return;
		}
		try {
			socket = new DatagramSocket();
		} catch (SocketException e) {
			return;
		}
		String message = String.format("{\"udid\":\"%s\", \"video_id\":%d}", AppConfig.udid, videoId);
		int length = message.length();
		byte[] messageBytes = message.getBytes();		 

		DatagramPacket paket = new DatagramPacket(messageBytes, length, address, 9090);
		while (running) {
			synchronized (this) {
				try {
					this.wait(20000);
				} catch (InterruptedException e) {
					// ignore
				}
			}
			if (!running)
				break;
			try {
				socket.send(paket);
			} catch (IOException e) {
				break;
			}
		}
	}
	
}
