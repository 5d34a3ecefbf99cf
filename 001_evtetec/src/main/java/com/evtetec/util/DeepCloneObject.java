/*
 * Makes a deep copy of a serializable object by writing it into an in-memory byte array with Java
 * serialization, then reading a fresh object graph back from those bytes.
 */
package com.evtetec.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 功能设计: 深拷贝对象. 
 */
public class DeepCloneObject {
	
	/**
	 * The private constructor leaves the class usable only through its static method.
	 */
	private DeepCloneObject() {
		super();
	}

	/**
	 * 克隆一个对象. <br>
	 * 
	 * @param  serializableObject
	 * @return 新对象. 当传入的对象本身为null时返回null.
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public static Object clone(Serializable serializableObject) throws IOException, ClassNotFoundException {
		if (serializableObject == null) {
			return null;
		}
		// 序列化.
		Object srcObject = (Object) serializableObject;
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bao);
		oos.writeObject(srcObject);
		byte[] objectByte = bao.toByteArray();
		oos.close();
		bao.close();

		// 反序列化.
		InputStream bais = new ByteArrayInputStream(objectByte);
		ObjectInputStream ois = new ObjectInputStream(bais);
		// Every object reachable from the argument must be serializable, or writeObject throws
		// NotSerializableException, which is an IOException. readObject throws
		// ClassNotFoundException when a class in the stream cannot be loaded.
		Object newObject = ois.readObject();
		ois.close();
		bais.close();
		return newObject;
	}
}
