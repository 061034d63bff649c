package com.zalrezo.event;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class Send {
	private Protocal protocal;
	private Protocal protocalread;
	private LocalSocket localSocket;
	private Get mcallback;

	public Send() {
		init();
	}

	private void clientsocket() {    //用于Client的socket
		try {
			localSocket = new LocalSocket();
			LocalSocketAddress address = new LocalSocketAddress(
					JarConn.localsocketAddr);

			localSocket.connect(address);
			new Thread(new ReadHandlerThread(localSocket)).start();
		} catch (Exception e) {
		}
	}

	private void init() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				clientsocket();
			}
		}).start();
	}


	private void write(LocalSocket client, Protocal data) {

		try {
			OutputStream os = client.getOutputStream();
			DataOutputStream dos = new DataOutputStream(os);
			ObjectOutputStream oos = new ObjectOutputStream(dos);
			oos.writeObject(data);
		} catch (Exception e) {
		}

	}

	public void GcProtocal(){
		if(protocal!=null){protocal=null;}
	}

	public Protocal getMsg(){return protocalread;}

	class ReadHandlerThread implements Runnable {
		private LocalSocket client;

		public ReadHandlerThread(LocalSocket client) {
			this.client = client;
		}

		public void run() {
			try {
				for (; ; ) {
					InputStream is = client.getInputStream();
					DataInputStream dis = new DataInputStream(is);
					ObjectInputStream ois = new ObjectInputStream(dis);

					protocalread = (Protocal) ois.readObject();
					mcallback.GetMsg();
				}
			} catch (Exception e) {
				Log.e(JarConn.TAG, ">>>>>>>local socket链路断开");
				JarConn.JarConnHandler.sendEmptyMessage(5);
			}
		}
	}

	public boolean isConect(){return localSocket.isConnected();}
	public synchronized void sendCommand(String tag,String... command){
		protocal= new Protocal(tag,command);
		write(localSocket, protocal);
	}
	public void setcallback(Get back){mcallback=back;}

}
