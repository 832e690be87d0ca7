// Stand-in for Appian's plug-in API.
package com.appiancorp.services;

public class ServiceContext {
}
