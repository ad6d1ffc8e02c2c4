/*
 * Carries one file that a plugin puts in the service archive: a name, a path inside the archive,
 * its bytes, and an optional version and type. SARGenerator.save stores typed artifacts under
 * objects/ and untyped ones under files/.
 */
package com.ibm.zosconnect.buildtoolkit;

public class ServiceArtifact {
	
	static final String copyright_notice = 
		"Licensed Materials - Property of Acme Inc. 5655-CE3 "
			+"(c) Copyright Acme Inc. 2016, 2017 All Rights Reserved. "
			    +"US Government Users Restricted Rights - Use, duplication or disclosure restricted "
			    +"by GSA ADP Schedule Contract with Acme Inc.";
 	
	private String name;
	private String version;
	private String path;
	private String type;
	private byte[] content = null;
	
	public ServiceArtifact(String name, String path, byte[] content) {
		// Version and type default to null, so an artifact built this way is stored as an untyped
		// file property.
		this(name, path, content, null);
	}

	public ServiceArtifact(String name, String path, byte[] content, String version) {
		this(name, path, content, version, null);
	}
	
	public ServiceArtifact(String name, String path, byte[] content, String version, String type) {
		this.name = name;
		this.path = path;
		this.content = content;
		this.version = version;
		this.type = type;
	}
	
	public String getPath() {
		return path;
	}
	
	public byte[] getContent() {                    
		// Returns a copy, so callers cannot change the stored bytes through it. content must be
		// non-null here, or clone() throws NullPointerException.
		return content.clone();
	}
	
	public String getName() {
		return name;
	}
	
	public String getVersion() {		
		return version;
	}
	
	public String getType() {
		return type;
	}
	
	
}
