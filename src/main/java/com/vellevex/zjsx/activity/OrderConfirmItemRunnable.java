package com.vellevex.zjsx.activity;

/**
 * Captures the text at creation, so every run passes that same value to holder.accept.
 */
final class OrderConfirmItemRunnable implements Runnable {
  private final java.util.function.Consumer<String> holder;

  private final String text;

  private OrderConfirmItemRunnable(java.util.function.Consumer<String> holder, String text) {
    this.holder = holder;
    this.text = text;
  }

  public static Runnable create(java.util.function.Consumer<String> holder, String text) {
    return new OrderConfirmItemRunnable(holder, text);
  }

  @Override
  public void run() {
    holder.accept(text);
  }
}
