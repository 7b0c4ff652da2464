package com.torlebex.qmsdk.base.entity;

import java.io.Serializable;

/**
 * Marks the models that the network layer reads from and writes to JSON.
 */
public interface INetEntity extends Serializable {
}
