/*
 * Packs many unrelated one-argument operations into one function object. The operation is chosen
 * by the kind number fixed at construction, and every operation shares one stored string. Most
 * kinds take a database handle, prepare one SQL statement, bind the string as its only parameter,
 * advance with G() and close the statement in finally. Queries return a list, a boolean, a
 * nullable value or a mapped record, while updates and deletes return the unit value or the result
 * of hi1.p. The remaining kinds format or parse text, using the string as a label, prefix or match
 * key. The one-argument constructor fixes kind 22.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WorkSpecDatabaseTask implements UnaryFunction {
   /**
    * Selects the branch taken in invoke; values not handled by a case fall through to the default
    * branch.
    */
   public final int kind;
   /**
    * The one string every kind uses: a bound SQL parameter for the database kinds, and a label,
    * prefix or match key for the text kinds.
    */
   public final String workSpecId;

   /**
    * This constructor always selects kind 22; every other operation needs the two-argument
    * constructor.
    */
   public WorkSpecDatabaseTask(String workSpecId) {
      this.kind = 22;
      // makes sure GainLevels is initialized before the task runs
      com.evvelin.xcertplay.media.DuckingLevel instance = com.evvelin.xcertplay.media.DuckingLevel.INSTANCE;
      this.workSpecId = workSpecId;
   }

   public WorkSpecDatabaseTask(String workSpecId, int kind) {
      this.kind = kind;
      this.workSpecId = workSpecId;
   }
   @Override
   public final Object invoke(Object input) {
      int kind = this.kind;
      // The value returned by the delete, the increment of period_count and kind 4.
      Unit unit = c53.a;
      // Starts as null; kind 22 relies on this to return null when no level is left to choose
      // from.
      Object result = null;
      String workSpecId = this.workSpecId;
      // Input must be the type the chosen case casts it to, or invoke throws ClassCastException.
      switch(kind) {
      case 0: {
         nb2 db = (nb2)input;
         // Calling getClass on the handle throws NullPointerException before any statement is
         // prepared when no handle is given.
         db.getClass();
         final String sql = "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?";
         // The statement is prepared outside the try, so a failure here leaves nothing to close.
         pb2 _hp_statement = db.M(sql);
         try {
            // Parameter indexes are 1-based, so this fills the only placeholder in the query.
            _hp_statement.w(1, workSpecId);
            final List _tmp_destination = new ArrayList();

            // Every row's first column is collected; no matching row gives an empty list, never
            // null.
            while (_hp_statement.G()) {
               final String _tmp;
               _tmp = _hp_statement.h(0);
               _tmp_destination.add(_tmp);
            }

            result = (ArrayList)_tmp_destination;
         } finally {
            _hp_statement.close();
         }

         // This point is reached only if the try body completed, so result already holds the list.
         return (ArrayList)result;
      }
      case 1: {
         nb2 db = (nb2)input;
         db.getClass();
         final String sql = "SELECT COUNT(*)>0 FROM dependency WHERE prerequisite_id=?";
         pb2 _hp_statement = db.M(sql);
         try {
            _hp_statement.w(1, workSpecId);
            final boolean _tmp;
            // A COUNT query always yields one row, so the false branch covers only a statement
            // that returns none.
            if (_hp_statement.G()) {
               final int _tmp_1;
               _tmp_1 = (int)_hp_statement.getLong(0);
               _tmp = _tmp_1 != 0;
            } else {
               _tmp = false;
            }

            return _tmp;
         } finally {
            _hp_statement.close();
         }
      }
      case 2: {
         nb2 db = (nb2)input;
         db.getClass();
         // Counts prerequisites of this work spec whose state is anything but 2, so the result is
         // true only when every prerequisite is in state 2, including when there are none.
         final String sql = "SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)";
         pb2 _hp_statement = db.M(sql);
         try {
            _hp_statement.w(1, workSpecId);
            final boolean _tmp;
            if (_hp_statement.G()) {
               final int _tmp_2;
               _tmp_2 = (int)_hp_statement.getLong(0);
               _tmp = _tmp_2 != 0;
            } else {
               _tmp = false;
            }

            return _tmp;
         } finally {
            _hp_statement.close();
         }
      }
      case 3: {
         nb2 db = (nb2)input;
         db.getClass();
         final String sql = "SELECT long_value FROM Preference where `key`=?";
         pb2 _hp_statement = db.M(sql);
         try {
            _hp_statement.w(1, workSpecId);
            final Long _result;
            // Returns null both when the key is absent and when its stored value is null, so a
            // caller cannot tell these apart.
            if (_hp_statement.G()) {
               final Long _tmp;
               if (_hp_statement.isNull(0)) {
                  _tmp = null;
               } else {
                  _tmp = _hp_statement.getLong(0);
               }

               _result = _tmp;
            } else {
               _result = null;
            }

            return _result;
         } finally {
            _hp_statement.close();
         }
      }
      case 4: {
         aj2 receiver = (aj2)input;
         q51[] properties = yi2.a;
         List description = Collections2.singletonList(workSpecId);
         // Passes xi2.a and a one-element list holding the stored string to the receiver, then
         // returns unit.
         receiver.a(xi2.a, description);
         return unit;
      }
      case 5: {
         String other = (String)input;
         other.getClass();
         // A non-blank argument is appended; for example "abc" with "de" gives "abcde".
         if (!StringsKt.isBlank(other)) {
            workSpecId = workSpecId.concat(other);
         } else if (other.length() >= workSpecId.length()) {
            workSpecId = other;
         }

         return workSpecId;
      }
      case 6: {
         nb2 db = (nb2)input;
         db.getClass();
         final String sql = "DELETE FROM SystemIdInfo where work_spec_id=?";
         pb2 _hp_statement = db.M(sql);
         try {
            _hp_statement.w(1, workSpecId);
            // G() executes the delete; the count of removed rows is not checked, so a missing id
            // still returns unit.
            _hp_statement.G();
            return unit;
         } finally {
            _hp_statement.close();
         }
      }
      case 7: {
         nb2 db = (nb2)input;
         db.getClass();
         final String sql = "SELECT name FROM workname WHERE work_spec_id=?";
         pb2 _hp_statement = db.M(sql);
         try {
            _hp_statement.w(1, workSpecId);
            final List _tmp_destination_1 = new ArrayList();

            while (_hp_statement.G()) {
               final String _tmp_3;
               _tmp_3 = _hp_statement.h(0);
               _tmp_destination_1.add(_tmp_3);
            }

            result = (ArrayList)_tmp_destination_1;
         } finally {
            _hp_statement.close();
         }

         return (ArrayList)result;
      }
      case 8: {
         nb2 db = (nb2)input;
         db.getClass();
         final String sql = "DELETE from WorkProgress where work_spec_id=?";
         pb2 _hp_statement = db.M(sql);
         try {
            _hp_statement.w(1, workSpecId);
            _hp_statement.G();
            return unit;
         } finally {
            _hp_statement.close();
         }
      }
      case 9: {
         nb2 db = (nb2)input;
         db.getClass();
         final String sql = "SELECT * FROM workspec WHERE id=?";
         pb2 _hp_statement = db.M(sql);
         try {
            _hp_statement.w(1, workSpecId);
            // Each column index is resolved by name before any row is read, so the mapping does
            // not depend on the column order that SELECT * produces.
            final int index_id = lk2.r(_hp_statement, "id");
            final int index_state = lk2.r(_hp_statement, "state");
            final int index_worker_class_name = lk2.r(_hp_statement, "worker_class_name");
            final int index_input_merger_class_name = lk2.r(_hp_statement, "input_merger_class_name");
            final int index_input = lk2.r(_hp_statement, "input");
            final int index_output = lk2.r(_hp_statement, "output");
            final int index_initial_delay = lk2.r(_hp_statement, "initial_delay");
            final int index_interval_duration = lk2.r(_hp_statement, "interval_duration");
            final int index_flex_duration = lk2.r(_hp_statement, "flex_duration");
            final int index_run_attempt_count = lk2.r(_hp_statement, "run_attempt_count");
            final int index_backoff_policy = lk2.r(_hp_statement, "backoff_policy");
            final int index_backoff_delay_duration = lk2.r(_hp_statement, "backoff_delay_duration");
            final int index_last_enqueue_time = lk2.r(_hp_statement, "last_enqueue_time");
            final int index_minimum_retention_duration = lk2.r(_hp_statement, "minimum_retention_duration");
            final int index_schedule_requested_at = lk2.r(_hp_statement, "schedule_requested_at");
            final int index_run_in_foreground = lk2.r(_hp_statement, "run_in_foreground");
            final int index_out_of_quota_policy = lk2.r(_hp_statement, "out_of_quota_policy");
            final int index_period_count = lk2.r(_hp_statement, "period_count");
            final int index_generation = lk2.r(_hp_statement, "generation");
            final int index_next_schedule_time_override = lk2.r(_hp_statement, "next_schedule_time_override");
            final int index_next_schedule_time_override_generation = lk2.r(_hp_statement, "next_schedule_time_override_generation");
            final int index_stop_reason = lk2.r(_hp_statement, "stop_reason");
            final int index_trace_tag = lk2.r(_hp_statement, "trace_tag");
            final int index_backoff_on_system_interruptions = lk2.r(_hp_statement, "backoff_on_system_interruptions");
            final int index_required_network_type = lk2.r(_hp_statement, "required_network_type");
            final int index_required_network_request = lk2.r(_hp_statement, "required_network_request");
            final int index_requires_charging = lk2.r(_hp_statement, "requires_charging");
            final int index_requires_device_idle = lk2.r(_hp_statement, "requires_device_idle");
            final int index_requires_battery_not_low = lk2.r(_hp_statement, "requires_battery_not_low");
            final int index_requires_storage_not_low = lk2.r(_hp_statement, "requires_storage_not_low");
            final int index_trigger_content_update_delay = lk2.r(_hp_statement, "trigger_content_update_delay");
            final int index_trigger_max_content_delay = lk2.r(_hp_statement, "trigger_max_content_delay");
            final int index_content_uri_triggers = lk2.r(_hp_statement, "content_uri_triggers");
            final WorkRecord _result;
            // Only the first row is read; no matching id yields null.
            if (_hp_statement.G()) {
               final String _tmp_4;
               _tmp_4 = _hp_statement.h(index_id);
               // State, backoff policy, out-of-quota policy and network type are stored as
               // integers and converted through the yf1 helpers.
               final wc3 _tmp_state = yf1.z((int)_hp_statement.getLong(index_state));
               final String _tmp_worker_class_name;
               _tmp_worker_class_name = _hp_statement.h(index_worker_class_name);
               final String _tmp_input_merger_class_name;
               _tmp_input_merger_class_name = _hp_statement.h(index_input_merger_class_name);
               final a50 _tmp_input;
               final byte[] _tmp_1;
               _tmp_1 = _hp_statement.getBlob(index_input);

               // Input and output are stored as blobs and decoded back by se3.Y.
               _tmp_input = se3.Y(_tmp_1);

               final a50 _tmp_output;
               final byte[] _tmp_2;
               _tmp_2 = _hp_statement.getBlob(index_output);

               _tmp_output = se3.Y(_tmp_2);

               final long _tmp_initial_delay;
               _tmp_initial_delay = _hp_statement.getLong(index_initial_delay);
               final long _tmp_interval_duration;
               _tmp_interval_duration = _hp_statement.getLong(index_interval_duration);
               final long _tmp_flex_duration;
               _tmp_flex_duration = _hp_statement.getLong(index_flex_duration);
               final int _tmp_run_attempt_count;
               _tmp_run_attempt_count = (int)_hp_statement.getLong(index_run_attempt_count);
               final BackoffMode _tmp_backoff_policy = yf1.w((int)_hp_statement.getLong(index_backoff_policy));
               final long _tmp_backoff_delay_duration;
               _tmp_backoff_delay_duration = _hp_statement.getLong(index_backoff_delay_duration);
               final long _tmp_last_enqueue_time;
               _tmp_last_enqueue_time = _hp_statement.getLong(index_last_enqueue_time);
               final long _tmp_minimum_retention_duration;
               _tmp_minimum_retention_duration = _hp_statement.getLong(index_minimum_retention_duration);
               final long _tmp_schedule_requested_at;
               _tmp_schedule_requested_at = _hp_statement.getLong(index_schedule_requested_at);
               final int _tmp_3;
               _tmp_3 = (int)_hp_statement.getLong(index_run_in_foreground);
               final boolean _tmp_run_in_foreground = _tmp_3 != 0;

               final lt1 _tmp_out_of_quota_policy = yf1.y((int)_hp_statement.getLong(index_out_of_quota_policy));
               final int _tmp_period_count;
               _tmp_period_count = (int)_hp_statement.getLong(index_period_count);
               final int _tmp_generation;
               _tmp_generation = (int)_hp_statement.getLong(index_generation);
               final long _tmp_next_schedule_time_override;
               _tmp_next_schedule_time_override = _hp_statement.getLong(index_next_schedule_time_override);
               final int _tmp_next_schedule_time_override_generation;
               _tmp_next_schedule_time_override_generation = (int)_hp_statement.getLong(index_next_schedule_time_override_generation);
               final int _tmp_stop_reason;
               _tmp_stop_reason = (int)_hp_statement.getLong(index_stop_reason);
               final String _tmp_trace_tag;
               // trace_tag may be NULL in the table and is kept as a Java null instead of being
               // read as text.
               if (_hp_statement.isNull(index_trace_tag)) {
                  _tmp_trace_tag = null;
               } else {
                  _tmp_trace_tag = _hp_statement.h(index_trace_tag);
               }

               final Boolean _tmp_backoff_on_system_interruptions;
               Number backoffFlag;
               // This column is three-valued: NULL stays null, 0 becomes false and any other value
               // becomes true.
               if (_hp_statement.isNull(index_backoff_on_system_interruptions)) {
                  backoffFlag = null;
               } else {
                  backoffFlag = (int)_hp_statement.getLong(index_backoff_on_system_interruptions);
               }

               if (backoffFlag != null) {
                  _tmp_backoff_on_system_interruptions = backoffFlag.intValue() != 0;
               } else {
                  _tmp_backoff_on_system_interruptions = null;
               }

               final RequiredNetworkType _tmp_required_network_type = yf1.x((int)_hp_statement.getLong(index_required_network_type));
               final RequiredNetwork _tmp_required_network_request = yf1.D(_hp_statement.getBlob(index_required_network_request));
               final boolean _tmp_requires_charging;
               // The constraint flags are stored as integers, and any nonzero value counts as
               // true.
               _tmp_requires_charging = (int)_hp_statement.getLong(index_requires_charging) != 0;

               final boolean _tmp_requires_device_idle;
               _tmp_requires_device_idle = (int)_hp_statement.getLong(index_requires_device_idle) != 0;

               final boolean _tmp_requires_battery_not_low;
               _tmp_requires_battery_not_low = (int)_hp_statement.getLong(index_requires_battery_not_low) != 0;

               final boolean _tmp_requires_storage_not_low;
               _tmp_requires_storage_not_low = (int)_hp_statement.getLong(index_requires_storage_not_low) != 0;

               final long _tmp_trigger_content_update_delay;
               _tmp_trigger_content_update_delay = _hp_statement.getLong(index_trigger_content_update_delay);
               final long _tmp_trigger_max_content_delay;
               _tmp_trigger_max_content_delay = _hp_statement.getLong(index_trigger_max_content_delay);
               final LinkedHashSet _tmp_content_uri_triggers = yf1.b(_hp_statement.getBlob(index_content_uri_triggers));
               // Arguments are positional, so their order must follow the WorkConstraints and WorkRecord constructors
               // exactly.
               final WorkConstraints _tmp_constraints = new WorkConstraints(_tmp_required_network_request, _tmp_required_network_type, _tmp_requires_charging, _tmp_requires_device_idle, _tmp_requires_battery_not_low, _tmp_requires_storage_not_low, _tmp_trigger_content_update_delay, _tmp_trigger_max_content_delay, _tmp_content_uri_triggers);
               _result = new WorkRecord(_tmp_4, _tmp_state, _tmp_worker_class_name, _tmp_input_merger_class_name, _tmp_input, _tmp_output, _tmp_initial_delay, _tmp_interval_duration, _tmp_flex_duration, _tmp_constraints, _tmp_run_attempt_count, _tmp_backoff_policy, _tmp_backoff_delay_duration, _tmp_last_enqueue_time, _tmp_minimum_retention_duration, _tmp_schedule_requested_at, _tmp_run_in_foreground, _tmp_out_of_quota_policy, _tmp_period_count, _tmp_generation, _tmp_next_schedule_time_override, _tmp_next_schedule_time_override_generation, _tmp_stop_reason, _tmp_trace_tag, _tmp_backoff_on_system_interruptions);
            } else {
               _result = null;
            }

            return _result;
         } finally {
            _hp_statement.close();
         }
      }
      case 10: {
         nb2 db = (nb2)input;
         db.getClass();
         final String sql = "SELECT state FROM workspec WHERE id=?";
         pb2 _hp_statement = db.M(sql);
         try {
            _hp_statement.w(1, workSpecId);
            final wc3 _result;
            if (_hp_statement.G()) {
               final Integer _tmp_5;
               if (_hp_statement.isNull(0)) {
                  _tmp_5 = null;
               } else {
                  _tmp_5 = (int)_hp_statement.getLong(0);
               }

               // A NULL state column and a missing row both yield null; only a present integer is
               // converted.
               if (_tmp_5 == null) {
                  _result = null;
               } else {
                  _result = yf1.z(_tmp_5);
               }
            } else {
               _result = null;
            }

            return _result;
         } finally {
            _hp_statement.close();
         }
      }
      case 11: {
         nb2 db = (nb2)input;
         db.getClass();
         // Because SET expressions read the row's values from before the update, stop_reason is 1
         // when the old state was 1 and -256 otherwise, and only then does the state become 5.
         final String sql = "UPDATE workspec SET stop_reason = CASE WHEN state=1 THEN 1 ELSE -256 END, state=5 WHERE id=?";
         pb2 _hp_statement = db.M(sql);
         try {
            _hp_statement.w(1, workSpecId);
            _hp_statement.G();
            return hi1.p(db);
         } finally {
            _hp_statement.close();
         }
      }
      case 12: {
         nb2 db = (nb2)input;
         db.getClass();
         // True only when the work spec is in state 0 and schedule_requested_at is not -1.
         final String sql = "SELECT COUNT(*) > 0 FROM workspec WHERE id=? AND state=0 AND schedule_requested_at<>-1";
         pb2 _hp_statement = db.M(sql);
         try {
            _hp_statement.w(1, workSpecId);
            final boolean _tmp;
            if (_hp_statement.G()) {
               final int _tmp_6;
               _tmp_6 = (int)_hp_statement.getLong(0);
               _tmp = _tmp_6 != 0;
            } else {
               _tmp = false;
            }

            return _tmp;
         } finally {
            _hp_statement.close();
         }
      }
      case 13: {
         nb2 db = (nb2)input;
         db.getClass();
         final String sql = "DELETE FROM workspec WHERE id=?";
         pb2 _hp_statement = db.M(sql);
         try {
            _hp_statement.w(1, workSpecId);
            _hp_statement.G();
            return unit;
         } finally {
            _hp_statement.close();
         }
      }
      case 14: {
         nb2 db = (nb2)input;
         db.getClass();
         final String sql = "SELECT id, state FROM workspec WHERE id IN (SELECT work_spec_id FROM workname WHERE name=?)";
         pb2 _hp_statement = db.M(sql);
         try {
            _hp_statement.w(1, workSpecId);
            // The positions are fixed by the order of the SELECT list (id, then state), so
            // changing that list requires changing these.
            final int index_id = 0;
            final int index_state = 1;
            final List _tmp_destination_2 = new ArrayList();

            while (_hp_statement.G()) {
               final String _tmp_7;
               _tmp_7 = _hp_statement.h(index_id);
               final wc3 _tmp_state = yf1.z((int)_hp_statement.getLong(index_state));
               final hd3 _result;
               // Each row becomes a new hd3 whose field a holds the id and field b the converted
               // state.
               final hd3 _item_2 = new hd3();
               _item_2.a = _tmp_7;
               _item_2.b = _tmp_state;
               _result = _item_2;
               _tmp_destination_2.add(_result);
            }

            result = (ArrayList)_tmp_destination_2;
         } finally {
            _hp_statement.close();
         }

         return (ArrayList)result;
      }
      case 15: {
         nb2 db = (nb2)input;
         db.getClass();
         final String sql = "UPDATE workspec SET run_attempt_count=0 WHERE id=?";
         pb2 _hp_statement = db.M(sql);
         try {
            _hp_statement.w(1, workSpecId);
            _hp_statement.G();
            return hi1.p(db);
         } finally {
            _hp_statement.close();
         }
      }
      case 16: {
         nb2 db = (nb2)input;
         db.getClass();
         final String sql = "UPDATE workspec SET period_count=period_count+1 WHERE id=?";
         pb2 _hp_statement = db.M(sql);
         try {
            _hp_statement.w(1, workSpecId);
            _hp_statement.G();
            return unit;
         } finally {
            _hp_statement.close();
         }
      }
      case 17: {
         nb2 db = (nb2)input;
         db.getClass();
         // Collects the output of every prerequisite of this work spec, decoded one blob per row.
         final String sql = "SELECT output FROM workspec WHERE id IN\n" + "             (SELECT prerequisite_id FROM dependency WHERE work_spec_id=?)";
         pb2 _hp_statement = db.M(sql);
         try {
            _hp_statement.w(1, workSpecId);
            final List _tmp_destination_3 = new ArrayList();

            while (_hp_statement.G()) {
               final a50 _result;
               final byte[] _tmp;
               _tmp = _hp_statement.getBlob(0);

               _result = se3.Y(_tmp);
               _tmp_destination_3.add(_result);
            }

            result = (ArrayList)_tmp_destination_3;
         } finally {
            _hp_statement.close();
         }

         return (ArrayList)result;
      }
      case 18: {
         nb2 db = (nb2)input;
         db.getClass();
         // Leaves out work specs in states 2, 3 and 5, returning only the ids of the other named
         // work.
         final String sql = "SELECT id FROM workspec WHERE state NOT IN (2, 3, 5) AND id IN (SELECT work_spec_id FROM workname WHERE name=?)";
         pb2 _hp_statement = db.M(sql);
         try {
            _hp_statement.w(1, workSpecId);
            final List _tmp_destination_4 = new ArrayList();

            while (_hp_statement.G()) {
               final String _tmp_8;
               _tmp_8 = _hp_statement.h(0);
               _tmp_destination_4.add(_tmp_8);
            }

            result = (ArrayList)_tmp_destination_4;
         } finally {
            _hp_statement.close();
         }

         return (ArrayList)result;
      }
      case 19: {
         nb2 db = (nb2)input;
         db.getClass();
         final String sql = "UPDATE workspec SET run_attempt_count=run_attempt_count+1 WHERE id=?";
         pb2 _hp_statement = db.M(sql);
         try {
            _hp_statement.w(1, workSpecId);
            _hp_statement.G();
            return hi1.p(db);
         } finally {
            _hp_statement.close();
         }
      }
      case 20: {
         nb2 db = (nb2)input;
         db.getClass();
         // DISTINCT removes duplicate tags, so each tag appears once in the list.
         final String sql = "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?";
         pb2 _hp_statement = db.M(sql);
         try {
            _hp_statement.w(1, workSpecId);
            final List _tmp_destination_5 = new ArrayList();

            while (_hp_statement.G()) {
               final String _tmp_9;
               _tmp_9 = _hp_statement.h(0);
               _tmp_destination_5.add(_tmp_9);
            }

            result = (ArrayList)_tmp_destination_5;
         } finally {
            _hp_statement.close();
         }

         return (ArrayList)result;
      }
      case 21: {
         int dB = ((Integer)input).intValue();
         // An input of exactly 1 returns the stored string itself; every other value is handed to
         // xs1.g together with the " dB" suffix.
         return dB != 1 ? xs1.g(dB, " dB") : workSpecId;
      }
      case 22: {
         com.evvelin.xcertplay.media.DuckingLevel instance = com.evvelin.xcertplay.media.DuckingLevel.INSTANCE;
         String name = (String)input;
         String trimmedName = com.evvelin.xcertplay.AndroidUtils.trimString(name, name);
         // A blank input, or one equal to the stored string when case is ignored, maps to level 1.
         if (!StringsKt.equalsIgnoreCase(trimmedName, workSpecId) && trimmedName.length() != 0) {
            // Strips a trailing "dB" and surrounding spaces before parsing, so "-12dB" and "-12
            // dB" both parse to -12; text that is not an integer returns null.
            Number minDB = StringsKt.toIntOrNull(StringsKt.trim(StringsKt.removeSuffix(trimmedName, "dB")).toString());
            if (minDB != null) {
               int target = minDB.intValue();
               ArrayList levels = com.evvelin.xcertplay.media.DuckingLevel.levels;
               ArrayList filtered = new ArrayList();
               Iterator iterator = levels.iterator();

               while (iterator.hasNext()) {
                  Object element = iterator.next();
                  // Level 1 is left out of the candidates, so a parsed value is never snapped to
                  // it.
                  if (((Number)element).intValue() != 1) {
                     filtered.add(element);
                  }
               }

               // picks the listed level closest to the parsed value
               iterator = filtered.iterator();
               if (iterator.hasNext()) {
                  result = iterator.next();
                  if (iterator.hasNext()) {
                     int bestDistance = Math.abs(((Number)result).intValue() - target);

                     do {
                        Object candidate = iterator.next();
                        int distance = Math.abs(((Number)candidate).intValue() - target);
                        // The strict comparison keeps the earlier level on a tie. For example,
                        // with levels -6 and -12 and input -9, both distances are 3, so -6 is
                        // chosen; with input -10, the distances are 4 and 2, so -12 is chosen.
                        if (bestDistance > distance) {
                           result = candidate;
                           bestDistance = distance;
                        }
                     } while(iterator.hasNext());
                  }
               }

               return (Integer)result;
            }

            return null;
         } else {
            return 1;
         }
      }
      case 23: {
         com.evvelin.xcertplay.PermissionKind permissionKind = (com.evvelin.xcertplay.PermissionKind)input;
         permissionKind.getClass();
         // Prefixes "adb shell " to the arguments that AdbGrants builds for this permission kind
         // and the stored string, joined by AdbGrants.joinArgs.
         return "adb shell ".concat(com.evvelin.xcertplay.AdbGrants.joinArgs(com.evvelin.xcertplay.AdbGrants.buildArgs(permissionKind, workSpecId)));
      }
      case 24:
         return com.evvelin.xcertplay.airplay.ValueFormatter.formatValue(input, this.workSpecId);
      case 25: {
         String line = (String)input;
         String activeName = this.workSpecId;
         line.getClass();
         boolean matched = false;
         // The match is case-sensitive. A line needs the stored name and at least one log marker,
         // but a line containing "SDK unavailable" matches even without the name.
         if (StringsKt.contains(line, activeName, false)) {
            List markers = com.evvelin.xcertplay.fisker.PulseLogParser.logMarkers;
            Iterator iterator = markers.iterator();

            while (iterator.hasNext()) {
               if (StringsKt.contains(line, (CharSequence)iterator.next(), false)) {
                  matched = true;
                  break;
               }
            }
         }

         if (!matched) {
            matched = StringsKt.contains(line, "SDK unavailable", false);
         }

         return matched;
      }
      case 26: {
         String line = (String)input;
         String stripped = com.evvelin.xcertplay.AndroidUtils.trimString(line, line);
         Pattern whitespace = Pattern.compile("\\s+");
         whitespace.getClass();
         stripped.getClass();
         // The manual loop below splits the text the same way a limit-0 split would, with no cap
         // on the number of pieces; for example "a  b c" becomes "a", "b" and "c".
         StringsKt.requireNonNegativeLimit(0);
         Matcher matcher = whitespace.matcher(stripped);
         List parts;
         if (!matcher.find()) {
            // With no whitespace in the text, the whole stripped text becomes the only field.
            parts = Collections2.singletonList(stripped.toString());
         } else {
            ArrayList pieces = new ArrayList(10);
            int start = 0;

            do {
               pieces.add(stripped.subSequence(start, matcher.start()).toString());
               start = matcher.end();
            } while(matcher.find());

            // The text after the last whitespace run becomes the final field.
            pieces.add(stripped.subSequence(start, stripped.length()).toString());
            parts = pieces;
         }

         // A row qualifies only when it has at least six fields and its sixth field matches the
         // stored string according to q31.i.
         if (parts.size() >= 6 && q31.i(parts.get(5), this.workSpecId)) {
            // The third field is read as hexadecimal after an optional "0x" prefix. For example,
            // "0x2" gives 2 and passes the bit-2 test below, while "0x4" gives 4, which has no bit
            // 2 set, so the row returns null.
            Integer status = StringsKt.toIntOrNull(16, StringsKt.removePrefix((String)parts.get(2), "0x"));
            if (status != null && (status.intValue() & 2) != 0) {
               RegexPattern macPattern = com.evvelin.xcertplay.network.MacAddresses.MAC_PATTERN;
               // The fourth field is normalized with MacAddresses.normalizeMac; the result is
               // returned as is, and a value that does not normalize gives null.
               String normalized = com.evvelin.xcertplay.network.MacAddresses.normalizeMac((String)parts.get(3));
               if (normalized != null) {
                  return normalized;
               }

               return null;
            }

            return null;
         }

         return null;
      }
      case 27: {
         com.evvelin.xcertplay.network.Registration registration = (com.evvelin.xcertplay.network.Registration)input;
         registration.getClass();
         String name = registration.name;
         String failure = registration.label;
         String line;
         // A failure recorded earlier short-circuits every later call, so the handler is not
         // invoked again.
         if (failure != null) {
            line = xs1.j(name, "=unavailable failureClass=", failure);
         } else {
            Map snapshot;
            try {
               snapshot = (Map)registration.handler.b();
            } catch (Exception e) {
               // The exception's simple class name is stored in label, so the next call reports
               // the same failure without retrying the handler.
               failure = e.getClass().getSimpleName();
               registration.label = failure;
               line = xs1.j(name, "=unavailable failureClass=", failure);
               return workSpecId.concat(line);
            }

            Map previous = registration.properties;
            // The new snapshot is stored before the comparison, so even a reset leaves it as the
            // baseline for the next sample.
            registration.properties = snapshot;
            if (previous == null) {
               line = name.concat("=baseline");
            } else if (!q31.i(snapshot.keySet(), previous.keySet())) {
               line = name.concat("=reset");
            } else {
               // a counter that went down since the previous sample means a reset
               boolean allGrew;
               if (snapshot.isEmpty()) {
                  allGrew = true;
               } else {
                  Iterator iterator = snapshot.entrySet().iterator();

                  while(true) {
                     if (!iterator.hasNext()) {
                        allGrew = true;
                        break;
                     }

                     Map.Entry entry = (Map.Entry)iterator.next();
                     String key = (String)entry.getKey();
                     long nowValue = ((Number)entry.getValue()).longValue();
                     // Both snapshots have the same keys at this point, so every key has a
                     // previous value. For example, with a previous rx of 10, a new rx of 7 gives
                     // a reset, while 12 lets sampling go on.
                     long lastValue = ((Number)Collections2.getValue(key, previous)).longValue();
                     if (nowValue < lastValue) {
                        allGrew = false;
                        break;
                     }
                  }
               }

               if (allGrew) {
                  // Entries are joined with spaces, and each one is formatted by HostEventLambda,
                  // which is given the registration and the previous snapshot.
                  String joined = Collections2.joinToString((Iterable)snapshot.entrySet(), " ", null, null, new com.evvelin.xcertplay.hud.HostEventLambda(3, registration, previous), 30);
                  line = xs1.j(name, "=sampled ", joined);
               } else {
                  line = name.concat("=reset");
               }
            }
         }
         // Every outcome of this kind is prefixed with the stored string.
         return workSpecId.concat(line);
      }
      default: {
         String name = (String)input;
         name.getClass();
         com.evvelin.xcertplay.transport.HexUtil hexUtil = com.evvelin.xcertplay.transport.LockdownNames.hexUtil;
         // Every kind without its own case reaches this branch, which passes the stored string and
         // the input name to HexUtil.lockdownName.
         return com.evvelin.xcertplay.transport.HexUtil.lockdownName(workSpecId, name);
      }
      }
   }
}
