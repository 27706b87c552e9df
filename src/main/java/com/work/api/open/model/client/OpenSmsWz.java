package com.work.api.open.model.client;

public class OpenSmsWz {
}
