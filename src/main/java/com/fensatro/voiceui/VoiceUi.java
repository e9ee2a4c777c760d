package com.fensatro.voiceui;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.ArrayList;

/**
 * 语音界面：通过系统的 TextToSpeech 朗读文字。引擎就绪之前要说的话，在就绪时再说。
 */
public class VoiceUi implements TextToSpeech.OnInitListener
{
  private final TextToSpeech textToSpeech; // 语音引擎
  private boolean ready = false; // 引擎是否就绪
  private final ArrayList<String> pendingTexts = new ArrayList<>(); // 等待朗读的文字

  public VoiceUi(Context context)
  {
    textToSpeech = new TextToSpeech(context, this);
  }

  @Override
  public synchronized void onInit(int status)
  {
    ready = (status == TextToSpeech.SUCCESS);

    if (ready)
    {
      for (String text : pendingTexts)
      {
        speak(text);
      }

      pendingTexts.clear();
    }
  }

  public synchronized void say(String text)
  {
    if (ready)
    {
      speak(text);
    }
    else // 引擎尚未就绪
    {
      pendingTexts.add(text);
    }
  }

  private void speak(String text)
  {
    textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, text);
  }
}
