package com.cs.software.engine.kafka;

import com.cs.software.api.FrameworkIntf;
import com.cs.software.api.MessageIntf;
import com.cs.software.api.ServicesIntf;
import com.cs.software.api.TransportIntf;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Transport that sends messages through a kafka producer and reads them
 * through a kafka consumer, optionally running the consumer on its own thread.
 */
public class KafkaTransport extends Thread implements TransportIntf {
	
	private static final long	serialVersionUID	= -71763651193982602L;

	private static Logger cat = LoggerFactory.getLogger (KafkaTransport.class.getName());

	// TransportIntf level items
   private TransportIntf listener;

   // Configuration values and kafka endpoints.
   protected Map<String, String> dataMap;
   protected KafkaConsumerBase consumer;
   protected KafkaProducerBase producer;
	
   
   protected ServicesIntf service;
   
   protected boolean runLoop;
   private boolean readerFlag;
   private boolean writerFlag;
   private boolean listenerFlag;

	/**
	 * Must run before the transport is used: it makes the producer and consumer for the data map's
	 * "Topic" and "GroupId", and turns runLoop on.
	 */
	public void initTransport(Map<String, String> aDataMap, ServicesIntf aService) {
		dataMap = aDataMap;
		service = aService;
		producer = new KafkaProducerBase(aDataMap);
		consumer = new KafkaConsumerBase(aDataMap);
		runLoop = true;
	}

	public int getUserHashCode() {
		return this.hashCode();
	}
	public synchronized void close() {
		runLoop = false;
	try {
		notifyAll ();
	} catch (Exception ie) {
	}
	}

   /**
    * Without a producer the message is dropped silently; send errors are printed, not thrown.
    */
   public void addMsg (MessageIntf aMsg) {
      try {
			if(producer != null) {
				producer.sendMessage (aMsg.toString());  //need to know what to send here
			}
      } catch(Exception se) {
    	  se.printStackTrace();
      }
   }
   /**
    * Blocks until a message arrives, polling with 100 each pass; the consumer must be set or this
    * throws NullPointerException.
    */
   public MessageIntf readMsg () throws Exception {
      MessageIntf msg = null;
      while ((msg == null)) {
         msg = consumer.runConsumerGetMsg (100);
      }
      return msg;
   }
   /**
    * Polls once per pass, then sleeps 1000 ms, cutting the last sleep to the remainder. With
    * aTimeout 2500 it sleeps 1000, 1000, then 500; with 0 it does not sleep. An interrupt ends the
    * wait with null and stays set on the thread.
    */
   public MessageIntf readMsg (long aTimeout) throws Exception {
   	long tmpWait = 0;
      long tmpSleep = 1000;
   	while (tmpWait <= aTimeout) {
            MessageIntf msg = null;
   		msg = consumer.runConsumerGetMsg(aTimeout);
   		if (msg != null)
   			return msg;

         try {
          Thread.yield();  // Releases the current thread to allow other threads to run.
   		} catch (Exception ie) {
            if (!cat.isDebugEnabled()) 
                  cat.warn("Redirecting exception to log file: " + ie);
            else 
                  cat.warn("Redirecting exception to log file: ", ie);
   		}
   		tmpWait += tmpSleep;
        if (tmpWait > aTimeout) {
           tmpSleep = aTimeout - (tmpWait - tmpSleep);
        }
         try {
            Thread.sleep(tmpSleep);
         } catch (InterruptedException ex) {
            Thread.currentThread ().interrupt ();
            break;
         }
   	}
   	return null;
   }
   public MessageIntf getMsg () throws Exception {
      MessageIntf msg = null;
      while ((msg == null)) {
         msg = consumer.runConsumerGetMsg (100);
      }
      return msg;
   }
   /**
    * Polls once with 1 and may return null.
    */
   public MessageIntf getMsgNoWait () throws Exception {
      return consumer.runConsumerGetMsg (1);
   }
	public void removeTransport () {
	}

	public int size () {
		return 0;
	}

	/**
	 * Exits at once without a consumer, or when neither a service nor a listener is set.
	 */
	public void run() {
		if (consumer == null)
			return;
		if ((service == null) && (listener == null))
			return;
      try {
		consumer.setServiceIntf (service);
         consumer.runConsumer ();
      } catch(Exception se) {
         se.printStackTrace();
      }
	}
	/**
	 * Starts this thread, so a second call throws IllegalThreadStateException.
	 */
	public void register(TransportIntf aListener) throws Exception {
		listener = aListener;
		start();
	}
	/**
	 * Returns false when the listener took the message, true when there is no listener.
	 */
	public boolean processMsg(MessageIntf aMsg) {
		if (listener != null) {
		  listener.processMsgListner(aMsg);
		  return false;
		}
      return true;  // default is to not process.
	}
   public void shutdown () throws Exception {
      removeTransport ();
      close ();      
   }

   /**
    * Interface Transport definitions
    */
	public void register (FrameworkIntf aFramework) {};

	public void deRegister (FrameworkIntf aFramework) {}

	public void initMessage (MessageIntf aData) throws Exception {}

	public void doMessage (MessageIntf aData) {}

	public void doEventMessage (MessageIntf aData) {}

	public MessageIntf getStats () {return null;}

	public FrameworkIntf getJvmService () {return null;}

	public String getJvmId () {return null;}

	public boolean isRunning () {return false;}

	public void setRunning (boolean aFlag) {}

	public boolean isActive () {return false;}

	public void setActive (boolean aFlag) {}

	public long getTotalErrorNumber () {return 0;}

	public void addTotalErrorNumber () {}

	public long getTotalProcessed () {return 0;}

	public void addTotalProcessed () {}

	public long getInProcess () {return 0;}

	public void addInProcess () {}

	public void subtractInProcess () {}
	
	public void setWriter(boolean aFlag) {
		writerFlag = aFlag;
	}
	
	public boolean isWriter() {
		return writerFlag;
	}
	
	public void setReader(boolean aFlag) {
		readerFlag = aFlag;
	}

	public boolean isReader() {
		return readerFlag;
	}
	
	public void setListener(boolean aFlag) {
		listenerFlag = aFlag;
	}

	public boolean isListener() {
		return listenerFlag;
	}

	public long getTotalMsgNumber () {return 0;}

	public void addTotalMsgNumber () {}

	public void resetTotals () {}

	public void init (MessageIntf aMsg) {}

	public String getTransportName () {return null;}

	public void addTransport (TransportIntf aTransport) {	}

	public void removeTransport (TransportIntf aTransport) {

	}
      public boolean processMsgListner (MessageIntf aMsg) {
         return false;
      }

}
