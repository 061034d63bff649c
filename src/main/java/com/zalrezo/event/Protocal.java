package com.zalrezo.event;

import java.io.Serializable;

public class Protocal implements Serializable {
	private  String Tag;
	private String[] Command;
	private Object obj;
	public Protocal(String tag,String... command){
		Tag=tag;
		Command=command;
	}
	public Protocal(String tag,Object data){
		obj=data;
	}
	public Object getObject(){return obj;}
	public String getTag(){return Tag;}
	public String getCommand(int i)
	{
		return Command[i];
	}
	public String[] getCommand(){return Command;}
}
