package com.cydenex.redux.client;

import com.briterio.Store;
import com.cydenex.mCamView2.ZwaveScenePage;
import com.cydenex.redux.Redux;
import com.cydenex.redux.actions.ZWaveActions;
import com.cydenex.redux.state.StateTree;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code dagger.internal.Binding<ZwaveScenePageWithRedux>} implementation which satisfies
 * Dagger's requirements for field injection on instances of {@link ZwaveScenePageWithRedux}.
 */
public final class ZwaveScenePageWithRedux$$InjectAdapter extends Binding<ZwaveScenePageWithRedux>
    implements Provider<ZwaveScenePageWithRedux>, MembersInjector<ZwaveScenePageWithRedux> {
  private Binding<Store<Redux.MyAction, StateTree>> store;
  private Binding<ZWaveActions> actions;
  private Binding<ZwaveScenePage> supertype;

  public ZwaveScenePageWithRedux$$InjectAdapter() {
    super("com.cydenex.redux.client.ZwaveScenePageWithRedux", "members/com.cydenex.redux.client.ZwaveScenePageWithRedux", false, ZwaveScenePageWithRedux.class);
  }

  /**
   * Used internally to have Dagger inject the fields of certain classes.
   * <p/>
   * @param linker used to request the fields' {@code Binding}s
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    store = (Binding<Store<Redux.MyAction, StateTree>>) linker.requestBinding("com.briterio.Store<com.cydenex.redux.Redux$MyAction, com.cydenex.redux.state.StateTree>", ZwaveScenePageWithRedux.class, getClass().getClassLoader());
    actions = (Binding<ZWaveActions>) linker.requestBinding("com.cydenex.redux.actions.ZWaveActions", ZwaveScenePageWithRedux.class, getClass().getClassLoader());
    supertype = (Binding<ZwaveScenePage>) linker.requestBinding("members/com.cydenex.mCamView2.ZwaveScenePage", ZwaveScenePageWithRedux.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Used internally to obtain {@code Binding} instances for injected fields.
   * <p/>
   * @param getBindings a {@code Set} in which to add any {@code Binding} instances to be linked
   * @param injectMembersBindings a {@code Set} in which to add any field {@code Binding} instances
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(store);
    injectMembersBindings.add(actions);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-initialized instance of {@link ZwaveScenePageWithRedux}, with all of its
   * {@code @Inject}-annotated fields injected.
   * <p/>
   * @return a fully-initialized instance of {@link ZwaveScenePageWithRedux}
   */
  @Override
  public ZwaveScenePageWithRedux get() {
    ZwaveScenePageWithRedux result = new ZwaveScenePageWithRedux();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject}-annotated fields in the given instance, as defined by its class or
   * any of its supertypes.
   * <p/>
   * @param object the instance whose fields are to be injected
   */
  @Override
  public void injectMembers(ZwaveScenePageWithRedux object) {
    object.store = store.get();
    object.actions = actions.get();
    supertype.injectMembers(object);
  }
}
