package com.vellevex.zjsx.activity;

/**
 * Captures the text at creation, so every run passes that same value to holder.showText.
 */
final class OrderConfirmItemRunnable implements Runnable {
  private final OrderConfirmActivity$2 holder;

  private final String text;

  private OrderConfirmItemRunnable(OrderConfirmActivity$2 holder, String text) {
    this.holder = holder;
    this.text = text;
  }

  public static Runnable create(OrderConfirmActivity$2 holder, String text) {
    return new OrderConfirmItemRunnable(holder, text);
  }

  @Override
  public void run() {
    holder.showText(text);
  }
}
