package se.elnolia.cello.support.gui;

/**
 * The startup service of emas, held by EmasFramework for the program that booted it.
 */
public interface EmasStartupService {
}
