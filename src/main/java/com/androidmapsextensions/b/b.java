package com.androidmapsextensions.b;

public interface b {
	void a(a marker);
}
